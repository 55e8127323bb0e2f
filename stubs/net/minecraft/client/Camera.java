/*
 * Stand-in for Minecraft's camera, not shipped: where the view is taken from.
 */
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;

    public Camera(Vec3 position) { this.position = position; }
    /** Position in the world. */
    public Vec3 m_90583_() { return position; }
}
