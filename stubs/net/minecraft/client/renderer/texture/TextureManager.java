/*
 * Stand-in for Minecraft's texture manager, not shipped: loads each texture once from the class
 * path and keeps it.
 */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    /** The texture at that location, uploaded on first use. */
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.computeIfAbsent(location, AbstractTexture::new); }
}
