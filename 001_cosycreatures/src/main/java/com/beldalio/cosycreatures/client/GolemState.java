package com.beldalio.cosycreatures.client;

/**
 * Golem render state; adds no fields to the shared creature snapshot.
 */
public class GolemState extends CreatureState {}
