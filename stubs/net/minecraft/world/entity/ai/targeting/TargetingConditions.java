/*
 * Stand-in for Minecraft's targeting conditions, not shipped: a target must be seen as an enemy
 * and pass the selector.
 */
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private final Predicate<LivingEntity> selector;

    public TargetingConditions(Predicate<LivingEntity> selector) { this.selector = selector; }

    public boolean test(LivingEntity attacker, LivingEntity target) { return target.canBeSeenAsEnemy() && selector.test(target); }
}
