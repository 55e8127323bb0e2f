/*
 * Lets a caller run an eligibility check while one player is flagged on the current thread, so
 * player hooks can answer differently for just that player. test sets the flag around the
 * supplier, and isProbing reads it from inside the check.
 */
package com.example.sbwhelldiver.entity;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.player.Player;

/**
 * Marks a player as being probed on the current thread while an eligibility
 * check runs.
 * <p>
 * The deployer is held in a thread-local, so probes on different threads do
 * not see each other. The previous deployer is restored afterwards, even if
 * the check throws, so nested probes unwind correctly.
 */
public final class CreativeHostilityProbe {
    private static final ThreadLocal<Player> DEPLOYER = new ThreadLocal<>();

    private CreativeHostilityProbe() {
    }

    public static boolean test(Player deployer, BooleanSupplier eligibility) {
        Player previous = DEPLOYER.get();
        DEPLOYER.set(deployer);
        try {
            return eligibility.getAsBoolean();
        } finally {
            // Removing the value rather than storing null leaves no entry for the thread once the
            // outermost probe ends.
            if (previous == null) {
                DEPLOYER.remove();
            } else {
                DEPLOYER.set(previous);
            }
        }
    }

    public static boolean isProbing(Player player) {
        // Compares by identity, so an equal but distinct player object does not match; with no
        // probe active, only a null argument matches.
        return DEPLOYER.get() == player;
    }
}
