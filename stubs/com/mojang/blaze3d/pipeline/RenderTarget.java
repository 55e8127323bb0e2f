/*
 * Stand-in for Minecraft's render target, not shipped: a framebuffer with a colour texture and a
 * depth texture; the host clears it and reads it back.
 */
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import static org.lwjgl.opengl.GL33C.*;

public class RenderTarget {
    public final int f_83915_, f_83916_;
    private final int color, depth, framebuffer = glGenFramebuffers();

    public RenderTarget(int width, int height) {
        f_83915_ = width; f_83916_ = height;
        color = texture(GL_RGBA8, GL_RGBA); depth = texture(GL_DEPTH_COMPONENT24, GL_DEPTH_COMPONENT);
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, color, 0);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_TEXTURE_2D, depth, 0);
    }
    private int texture(int internal, int format) {
        int id = glGenTextures(); glBindTexture(GL_TEXTURE_2D, id);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST); glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexImage2D(GL_TEXTURE_2D, 0, internal, f_83915_, f_83916_, 0, format, GL_UNSIGNED_BYTE, (ByteBuffer) null);
        return id;
    }
    /** Colour texture. */
    public int m_83975_() { return color; }
    /** Depth texture. */
    public int m_83980_() { return depth; }

    /** Fills the colour with opaque black and the depth with the given value, as a drawn scene. */
    public void clear(float sceneDepth) {
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer); glClearColor(0, 0, 0, 1); glClearDepth(sceneDepth); glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
    }
    /** Reads the colour back, top row first. */
    public BufferedImage read() {
        int[] pixels = new int[f_83915_ * f_83916_];
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer); glReadPixels(0, 0, f_83915_, f_83916_, GL_BGRA, GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
        BufferedImage image = new BufferedImage(f_83915_, f_83916_, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < f_83916_; y++) image.setRGB(0, f_83916_ - 1 - y, f_83915_, 1, pixels, y * f_83915_, f_83915_);
        return image;
    }
}
