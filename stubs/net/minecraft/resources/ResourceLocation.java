/*
 * Stand-in for Minecraft's resource name, not shipped: a namespace and a path, found on the class
 * path under /assets/<namespace>/<path>.
 */
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
}
