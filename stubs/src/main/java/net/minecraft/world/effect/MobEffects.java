// Stand-in for the host's net.minecraft.world.effect.MobEffects: only what the Cosy mods call, not the real game.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect SLOWNESS = new MobEffect("slowness");

    private MobEffects() {}
}
