/*
 * Stand-in for Minecraft's living entity, not shipped: whether anyone can see it, and whether it
 * can be seen as an enemy.
 */
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public boolean spectator, alive = true;

    /** Seen by anyone: not a spectator, and alive. */
    public boolean m_142065_() { return !spectator && alive; }

    public boolean canBeSeenAsEnemy() { return !m_20147_() && m_142065_(); }
}
