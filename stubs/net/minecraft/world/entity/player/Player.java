/*
 * Stand-in for Minecraft's player, not shipped: its abilities can make it invulnerable, as creative
 * mode does, and then no mob sees it as an enemy.
 */
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    public boolean invulnerableAbility;

    @Override
    public boolean canBeSeenAsEnemy() { return !invulnerableAbility && super.canBeSeenAsEnemy(); }
}
