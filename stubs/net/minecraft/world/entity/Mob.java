/*
 * Stand-in for Minecraft's mob, not shipped: its private target selector, which it fills with a
 * goal to attack the nearest player.
 */
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

public class Mob extends LivingEntity {
    private final GoalSelector targetSelector = new GoalSelector();

    public Mob() { targetSelector.add(new NearestAttackableTargetGoal<>(Player.class, target -> true)); }
}
