// Stand-in for the host's com.mojang.blaze3d.vertex.PoseStack: only what the Cosy mods call, not the real game.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transform matrices. */
public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    /**
     * This stub gives the bare pose matrix, whereas Minecraft's PoseStack gives a Pose holding
     * both the pose matrix and a normal matrix.
     */
    public Matrix4f last() { return stack.peek(); }

    public boolean isEmpty() { return stack.size() == 1; }

    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

    public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }

    public void mulPose(Quaternionf q) { stack.peek().rotate(q); }

    public void rotate(Axis axis, float radians) { mulPose(axis.rotation(radians)); }

    public void rotateDegrees(Axis axis, float degrees) { mulPose(axis.rotationDegrees(degrees)); }
}
