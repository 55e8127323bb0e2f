/*
 * Exposes a mob's private targetSelector field through an accessor, so callers that cast a Mob to
 * this interface can reach its target goals.
 */
package com.example.sbwhelldiver.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobTargetSelectorAccess {
    @Accessor("targetSelector")
    GoalSelector getHelldiversTargetSelector();
}
