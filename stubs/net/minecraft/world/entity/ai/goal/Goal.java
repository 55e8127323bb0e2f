/*
 * Stand-in for Minecraft's AI goal, not shipped: the base of every goal.
 */
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
