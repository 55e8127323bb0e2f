/*
 * Stand-in for Minecraft's pose stack, not shipped: one pose whose matrix the host sets to the
 * camera's rotation.
 */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Pose pose = new Pose();

    /** The top pose. */
    public Pose m_85850_() { return pose; }

    public static final class Pose {
        private final Matrix4f matrix = new Matrix4f();

        /** Its transform. */
        public Matrix4f m_252922_() { return matrix; }
    }
}
