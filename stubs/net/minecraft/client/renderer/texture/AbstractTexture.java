/*
 * Stand-in for Minecraft's texture, not shipped: decodes a PNG from /assets/<namespace>/<path> and
 * uploads it as a GL texture, keeping the caller's texture binding.
 */
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;

import static org.lwjgl.opengl.GL33C.*;

public class AbstractTexture {
    private final int id = glGenTextures();

    /**
     * Unlike Minecraft, whose AbstractTexture is abstract and leaves reading an image to
     * subclasses, this stub decodes and uploads the PNG itself when it is constructed.
     */
    AbstractTexture(ResourceLocation location) {
        try (InputStream in = AbstractTexture.class.getResourceAsStream("/assets/" + location.namespace() + "/" + location.path())) {
            BufferedImage image = ImageIO.read(in);
            int width = image.getWidth(), height = image.getHeight(), old = glGetInteger(GL_TEXTURE_BINDING_2D);
            glBindTexture(GL_TEXTURE_2D, id); glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST); glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, width, height, 0, GL_BGRA, GL_UNSIGNED_INT_8_8_8_8_REV, image.getRGB(0, 0, width, height, null, 0, width));
            glBindTexture(GL_TEXTURE_2D, old);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    /** GL texture name. */
    public int m_117963_() { return id; }
}
