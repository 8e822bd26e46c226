// Stand-in for the host's net.minecraft.sounds.SoundEvents: only what the Cosy mods call, not the real game.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BEEHIVE_SHEAR = of("block.beehive.shear");
    public static final SoundEvent DOLPHIN_SPLASH = of("entity.dolphin.splash");
    public static final SoundEvent ELDER_GUARDIAN_DEATH = of("entity.elder_guardian.death");
    public static final SoundEvent ELDER_GUARDIAN_HURT = of("entity.elder_guardian.hurt");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_DRAGON_HURT = of("entity.ender_dragon.hurt");
    public static final SoundEvent FOX_DEATH = of("entity.fox.death");
    public static final SoundEvent FOX_EAT = of("entity.fox.eat");
    public static final SoundEvent FOX_HURT = of("entity.fox.hurt");
    public static final SoundEvent GOAT_DEATH = of("entity.goat.death");
    public static final SoundEvent GOAT_HURT = of("entity.goat.hurt");
    public static final SoundEvent IRON_GOLEM_ATTACK = of("entity.iron_golem.attack");
    public static final SoundEvent IRON_GOLEM_DEATH = of("entity.iron_golem.death");
    public static final SoundEvent IRON_GOLEM_HURT = of("entity.iron_golem.hurt");
    public static final SoundEvent IRON_GOLEM_STEP = of("entity.iron_golem.step");
    public static final SoundEvent PARROT_DEATH = of("entity.parrot.death");
    public static final SoundEvent PARROT_FLY = of("entity.parrot.fly");
    public static final SoundEvent PARROT_HURT = of("entity.parrot.hurt");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");
    public static final SoundEvent POLAR_BEAR_AMBIENT_BABY = of("entity.polar_bear.ambient_baby");
    public static final SoundEvent POLAR_BEAR_DEATH = of("entity.polar_bear.death");
    public static final SoundEvent POLAR_BEAR_HURT = of("entity.polar_bear.hurt");
    public static final SoundEvent GENERIC_HURT = of("entity.generic.hurt");
    public static final SoundEvent GENERIC_DEATH = of("entity.generic.death");

    private SoundEvents() {}

    /**
     * Builds a plain event that no registry holds; the game registers each of these sounds in its
     * sound-event registry.
     */
    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
