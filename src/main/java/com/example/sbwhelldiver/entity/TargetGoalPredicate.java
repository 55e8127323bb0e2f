/*
 * Decides whether a targeting goal would accept a given entity, without running the goal. Once per
 * goal class, reflection finds the single final Class field and the single final Predicate field
 * that subclasses add on top of Goal or NearestAttackableTargetGoal. test then reads both fields
 * from the goal instance, checks the entity's type and applies the predicate. It returns null when
 * the answer can't be worked out.
 */
package com.example.sbwhelldiver.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

public final class TargetGoalPredicate {
    private record Fields(Field targetType, Field predicate) {
    }

    private static final ClassValue<Fields> FIELDS = new ClassValue<>() {
        @Override
        protected Fields computeValue(Class<?> goalType) {
            Field targetType = null;
            Field predicate = null;
            Class<?> type = goalType;
            // The walk stops at either base class, so only fields that subclasses declare are
            // scanned.
            while (type != Goal.class && type != NearestAttackableTargetGoal.class) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || !Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    if (field.getType() == Class.class) {
                        // A second matching field makes the choice ambiguous, and an inaccessible
                        // one can't be read; either way the whole class maps to null, and
                        // ClassValue caches that result.
                        if (targetType != null || !field.trySetAccessible()) {
                            return null;
                        }
                        targetType = field;
                    } else if (field.getType() == Predicate.class) {
                        if (predicate != null || !field.trySetAccessible()) {
                            return null;
                        }
                        predicate = field;
                    }
                }
                type = type.getSuperclass();
            }
            // A missing Class field is allowed, and test then uses the caller's type; a missing
            // Predicate leaves the class undecided.
            return predicate == null ? null : new Fields(targetType, predicate);
        }
    };

    private TargetGoalPredicate() {
    }

    @SuppressWarnings("unchecked")
    public static Boolean test(Goal goal, Class<?> vanillaTargetType, LivingEntity player) {
        try {
            Fields fields = FIELDS.get(goal.getClass());
            if (fields == null) {
                return null;
            }
            // For example, a subclass that declares only a final Predicate gets vanillaTargetType
            // here, while one that also declares a Class field uses that field's value.
            Class<?> type = fields.targetType() == null ? vanillaTargetType : (Class<?>) fields.targetType().get(goal);
            if (type == null || !LivingEntity.class.isAssignableFrom(type)) {
                return null;
            }
            // A well-formed type that the entity is not an instance of is a definite no rather
            // than undecided.
            if (!type.isInstance(player)) {
                return Boolean.FALSE;
            }
            Predicate<LivingEntity> predicate = (Predicate<LivingEntity>) fields.predicate().get(goal);
            return predicate == null ? null : Boolean.valueOf(predicate.test(player));
        } catch (IllegalAccessException | RuntimeException | LinkageError ignored) {
            return Boolean.FALSE;
        }
    }
}
