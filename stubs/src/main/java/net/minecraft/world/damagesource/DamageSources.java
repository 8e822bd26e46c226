// Stand-in for the host's net.minecraft.world.damagesource.DamageSources: only what the Cosy mods call, not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob_attack", mob, mob); }

    public DamageSource playerAttack(Player p) { return new DamageSource("player_attack", p, p); }

    public DamageSource indirectMagic(Entity direct, Entity cause) { return new DamageSource("indirect_magic", direct, cause); }

    /**
     * A new source each call; the game's DamageSources returns one shared instance for these.
     */
    public DamageSource magic() { return new DamageSource("magic", null, null); }

    public DamageSource generic() { return new DamageSource("generic", null, null); }

    public DamageSource fall() { return new DamageSource("fall", null, null); }

    public DamageSource onFire() { return new DamageSource("on_fire", null, null); }
}
