/*
 * Stand-in for Forge's sides, not shipped.
 */
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
