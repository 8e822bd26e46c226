// Stand-in for the host's net.minecraft.world.entity.vehicle.boat.Boat: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/** A plain wooden boat. */
public class Boat extends AbstractBoat {
    public static final EntityType<Boat> TYPE = EntityType.Builder.<Boat>of(Boat::new, MobCategory.MISC).sized(1.375f, 0.5625f).build(null);

    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }
}
