/*
 * Stand-in for Minecraft's client, not shipped: opens a hidden GLFW window with an OpenGL 3.3 core
 * context, makes it current, and holds the main render target and the texture manager.
 */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.renderer.texture.TextureManager;
import org.lwjgl.opengl.GL;

import static org.lwjgl.glfw.GLFW.*;

public class Minecraft {
    private static Minecraft instance;
    private final RenderTarget mainTarget;
    private final TextureManager textures = new TextureManager();

    public Minecraft(int width, int height) {
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start");
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE); glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3); glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 3);
        glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE); glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
        long window = glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
        if (window == 0L) throw new IllegalStateException("No OpenGL 3.3 window");
        glfwMakeContextCurrent(window); GL.createCapabilities();
        mainTarget = new RenderTarget(width, height);
        instance = this;
    }
    /** The running client. */
    public static Minecraft m_91087_() { return instance; }
    /** The main render target. */
    public RenderTarget m_91385_() { return mainTarget; }
    /** The texture manager. */
    public TextureManager m_91097_() { return textures; }
}
