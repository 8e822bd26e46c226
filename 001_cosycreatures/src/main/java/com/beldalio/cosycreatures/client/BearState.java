package com.beldalio.cosycreatures.client;

// Render state for the bear.
public class BearState extends CreatureState {}
