/*
 * Stand-in for Minecraft's server-side player, not shipped: its game mode is creative or not, and
 * creative makes its abilities invulnerable.
 */
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final boolean creative;

    public ServerPlayer(boolean creative) { this.creative = creative; invulnerableAbility = creative; }

    public boolean isCreative() { return creative; }
}
