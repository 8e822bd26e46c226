// Stand-in for the host's net.minecraft.world.entity.ai.control.LookControl: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob's head toward what it looks at. */
public class LookControl {
    private final Mob mob;
    private Vec3 at;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 v) { at = v; }

    public void setLookAt(double x, double y, double z) { at = new Vec3(x, y, z); }

    public void setLookAt(Entity e, float maxYaw, float maxPitch) { at = e.getEyePosition(); }

    public void setLookAt(Entity e) { at = e.getEyePosition(); }

    public void tick() {
        if (at == null) {
            mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, mob.yBodyRot, 10);
            return;
        }
        double dx = at.x - mob.getX(), dz = at.z - mob.getZ(), dy = at.y - mob.getEyeY();
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90;
        mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, yaw, 10);
        mob.setXRot((float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG));
        at = null;
    }
}
