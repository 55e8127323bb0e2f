/*
 * Stand-in for Minecraft's entity, not shipped: only whether it is invulnerable.
 */
package net.minecraft.world.entity;

public class Entity {
    public boolean invulnerable;

    /** Whether it is invulnerable. */
    public boolean m_20147_() { return invulnerable; }
}
