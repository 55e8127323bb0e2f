/*
 * Tests the hostility checks with the mixins applied to the stand-in entities: the creative
 * hostility probe, the goal predicate on goals as other mods write them, and the two accessors.
 */
package com.example.sbwhelldiver;

import com.example.sbwhelldiver.entity.*;
import com.example.sbwhelldiver.mixin.*;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HostilityTest {
    /**
     * A goal with one Class field and one predicate field of any value, standing for a modded
     * target goal; the tests expect TargetGoalPredicate to decide from these two fields.
     */
    static final class Modded extends Goal {
        final Class<?> type;
        final Predicate<LivingEntity> predicate;

        Modded(Class<?> type, Predicate<LivingEntity> predicate) { this.type = type; this.predicate = predicate; }
    }
    /**
     * Its own predicate rejects spectators, while the one given to super accepts everyone; the
     * test's players are not spectators, so only the type decides.
     */
    static final class ModdedAttack extends NearestAttackableTargetGoal<Player> {
        final Predicate<LivingEntity> predicate = target -> !target.spectator;

        ModdedAttack() { super(Player.class, target -> true); }
    }
    /**
     * A Class field but no predicate field, which the test expects to leave the verdict undecided
     * (null).
     */
    static final class TypeOnly extends Goal {
        final Class<?> type = Player.class;
    }
    /**
     * Two Class fields make the type ambiguous, so the test expects null even though the predicate
     * accepts everything.
     */
    static final class TwoTypes extends Goal {
        final Class<?> type = Player.class, other = Mob.class;
        final Predicate<LivingEntity> predicate = target -> true;
    }

    @Test
    void probeMakesOnlyTheProbedCreativePlayerAnEnemy() {
        ServerPlayer creative = new ServerPlayer(true), other = new ServerPlayer(true);
        assertTrue(CreativeHostilityProbe.test(creative, () -> creative.canBeSeenAsEnemy() && !creative.isCreative()
                && !other.canBeSeenAsEnemy() && other.isCreative()));
        // After the probe returns, the probed player is creative and no enemy again.
        assertTrue(!creative.canBeSeenAsEnemy() && creative.isCreative());
        // The probe's verdict still needs the player vulnerable and seen by anyone.
        other.invulnerable = true;
        creative.spectator = true;
        // Both probes must answer false: the invulnerable player fails the first, the spectator
        // the second.
        assertFalse(CreativeHostilityProbe.test(other, other::canBeSeenAsEnemy) || CreativeHostilityProbe.test(creative, creative::canBeSeenAsEnemy));
    }

    @Test
    void nestedProbesUnwindEvenWhenTheCheckThrows() {
        ServerPlayer outer = new ServerPlayer(true), inner = new ServerPlayer(true);
        // Inside the inner probe only the inner player is an enemy; once it returns, the outer
        // player is an enemy again and the inner one is not, so each probe restores the state it
        // found.
        assertTrue(CreativeHostilityProbe.test(outer, () -> CreativeHostilityProbe.test(inner, () -> !outer.canBeSeenAsEnemy() && inner.canBeSeenAsEnemy())
                && outer.canBeSeenAsEnemy() && !inner.canBeSeenAsEnemy()));
        // A throwing check passes its exception out of the probe, and afterwards the outer player
        // is no enemy.
        assertThrows(IllegalStateException.class, () -> CreativeHostilityProbe.test(outer, () -> { throw new IllegalStateException(); }));
        assertFalse(outer.canBeSeenAsEnemy());
    }

    @Test
    void predicateDecidesModdedGoals() {
        ServerPlayer player = new ServerPlayer(false);
        // The goal's own type (Player) is used in place of the caller's Mob, so the accepting
        // predicate gives TRUE.
        assertEquals(Boolean.TRUE, TargetGoalPredicate.test(new Modded(Player.class, target -> true), Mob.class, player));
        assertEquals(Boolean.FALSE, TargetGoalPredicate.test(new Modded(Player.class, target -> false), Mob.class, player));
        // With the goal's own type Mob, the player fails the type test and the answer is FALSE
        // whatever the predicate says.
        assertEquals(Boolean.FALSE, TargetGoalPredicate.test(new Modded(Mob.class, target -> true), Player.class, player));
        // A subclass of the vanilla goal with no Class field of its own takes the caller's type.
        assertEquals(Boolean.TRUE, TargetGoalPredicate.test(new ModdedAttack(), Player.class, player));
        // With the caller's type Mob the player fails the type test, so the result is FALSE.
        assertEquals(Boolean.FALSE, TargetGoalPredicate.test(new ModdedAttack(), Mob.class, player));
    }

    @Test
    void predicateIsUndecidedWithoutOnePredicateAndLivingType() {
        ServerPlayer player = new ServerPlayer(false);
        assertNull(TargetGoalPredicate.test(new TypeOnly(), Player.class, player));
        assertNull(TargetGoalPredicate.test(new TwoTypes(), Player.class, player));
        // String is not a living type, so no verdict.
        assertNull(TargetGoalPredicate.test(new Modded(String.class, target -> true), Player.class, player));
        // A null predicate field counts as no predicate.
        assertNull(TargetGoalPredicate.test(new Modded(Player.class, null), Player.class, player));
    }

    @Test
    void accessorsReturnTheMobsAndGoalsOwnObjects() throws ReflectiveOperationException {
        Mob mob = new Mob();
        // The private fields are read by reflection and compared with assertSame, so each accessor
        // must return the mob's or goal's own object.
        var selector = Mob.class.getDeclaredField("targetSelector");
        selector.setAccessible(true);
        assertSame(selector.get(mob), ((MobTargetSelectorAccess) mob).getHelldiversTargetSelector());
        // The test relies on a new Mob already holding, at index 0, a goal that implements
        // AttackGoalAccess and targets Player.
        Goal goal = ((MobTargetSelectorAccess) mob).getHelldiversTargetSelector().goals.get(0);
        var conditions = NearestAttackableTargetGoal.class.getDeclaredField("targetConditions");
        conditions.setAccessible(true);
        assertSame(Player.class, ((AttackGoalAccess) goal).getHelldiversTargetType());
        assertSame(conditions.get(goal), ((AttackGoalAccess) goal).getHelldiversTargetConditions());
    }
}
