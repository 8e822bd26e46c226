// Stand-in for the host's net.minecraft.world.entity.WalkAnimationState: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

/** Limb swing position and speed, advanced by how far the entity moved. */
public class WalkAnimationState {
    private float speedOld, speed, position;

    public void update(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    public float speed() { return speed; }

    public float speed(float partial) { return speedOld + (speed - speedOld) * partial; }

    public float position() { return position; }

    public float position(float partial) { return position - speed * (1 - partial); }
}
