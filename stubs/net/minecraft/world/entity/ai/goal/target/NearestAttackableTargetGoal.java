/*
 * Stand-in for Minecraft's goal to attack the nearest entity of a type, not shipped: that type and
 * the conditions a target must meet.
 */
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Class<T> targetType;
    protected final TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Class<T> targetType, Predicate<LivingEntity> selector) {
        this.targetType = targetType;
        this.targetConditions = new TargetingConditions(selector);
    }
}
