// Stand-in for the host's net.minecraft.world.entity.ai.attributes.Attributes: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.attributes;

/**
 * Each attribute here has only a default value, without the minimum and maximum bounds that the
 * game's attributes clamp to.
 */
public final class Attributes {
    public static final Attribute ARMOR = new Attribute("armor", 0);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2);
    public static final Attribute FLYING_SPEED = new Attribute("flying_speed", 0.4);
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32);
    public static final Attribute JUMP_STRENGTH = new Attribute("jump_strength", 0.42);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0);
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);
    public static final Attribute STEP_HEIGHT = new Attribute("step_height", 0.6);

    private Attributes() {}
}
