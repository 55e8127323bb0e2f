/*
 * Stand-in for Forge's listener priorities, not shipped: only the one the mod uses.
 */
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
