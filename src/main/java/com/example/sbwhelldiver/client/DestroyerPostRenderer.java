/*
 * Draws a ship mesh once per flight pose straight into the main render target's color texture,
 * through a private framebuffer that pairs that texture with its own depth renderbuffer, and adds
 * glowing trail ribbons behind moving ships. Mesh data arrives through setMesh as six floats per
 * vertex. The first render call builds the shader program and buffers, and later calls re-upload
 * the mesh only when the array changes. Each render call saves the GL state it touches and puts it
 * back afterwards. Any exception sets a flag that stops all drawing until setMesh is called again.
 */
package com.example.sbwhelldiver.client;

import com.example.sbwhelldiver.stratagem.DestroyerWarp;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.logging.LogUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GLCapabilities;
import org.lwjgl.system.MemoryStack;

import static org.lwjgl.opengl.GL33C.*;

public final class DestroyerPostRenderer {
    /**
     * Volatile because setMesh may write it from another thread than render reads it on; an empty
     * array makes render return at once.
     */
    private static volatile float[] mesh = new float[0];
    /**
     * Compared by reference, not contents, so editing the same array in place does not trigger a
     * fresh upload.
     */
    private static float[] uploaded;
    /**
     * A program value of 0 means initialize has not yet succeeded; the other names are only valid
     * once it is non-zero.
     */
    private static int program, vao, vbo, trailVao, trailVbo, fbo, depth;
    /**
     * Width and height record the size the depth renderbuffer was last allocated at; vertices is
     * the mesh float count divided by six.
     */
    private static int width, height, vertices;
    private static int viewUniform, projectionUniform, inverseUniform, scaleUniform, tintUniform, viewportUniform;
    private static boolean failed;
    private static long frames;
    private static final ResourceLocation HULL =
            new ResourceLocation("sbw_helldiver", "textures/mesh/super_destroyer.png");
    private static final ResourceLocation WHITE =
            new ResourceLocation("sbw_helldiver", "textures/mesh/white.png");

    private DestroyerPostRenderer() {}
    /**
     * Clearing failed here is the only way drawing resumes after an error.
     */
    public static void setMesh(float[] data) { mesh = data; failed = false; }
    /**
     * Counts only the render passes that finished without an exception.
     */
    public static long renderedFrames() { return frames; }

    /**
     * Safe to call every frame, since it returns early once a program exists. If linking fails,
     * the info log is thrown and program stays 0.
     */
    private static void initialize() throws Exception {
        if (program != 0) return;
        int vs = FieldVolumeRenderer.shader(GL_VERTEX_SHADER, FieldVolumeRenderer.source("destroyer.vsh"));
        int fs = 0, p = 0;
        try {
            fs = FieldVolumeRenderer.shader(GL_FRAGMENT_SHADER, FieldVolumeRenderer.source("destroyer.fsh"));
            p = glCreateProgram(); glAttachShader(p, vs); glAttachShader(p, fs);
            // Attribute locations must be bound before glLinkProgram to take effect, and they
            // match the indices set up in layout.
            glBindAttribLocation(p, 0, "Position"); glBindAttribLocation(p, 1, "UV"); glBindAttribLocation(p, 2, "Shade");
            glLinkProgram(p); if (glGetProgrami(p, GL_LINK_STATUS) == 0) throw new IllegalStateException(glGetProgramInfoLog(p));
            // Setting p to 0 after success keeps the finally block from deleting the program just
            // stored; the shaders themselves can be deleted once attached and linked.
            program = p; p = 0;
        } finally { glDeleteShader(vs); if (fs != 0) glDeleteShader(fs); if (p != 0) glDeleteProgram(p); }
        viewUniform = glGetUniformLocation(program, "ViewTransform"); projectionUniform = glGetUniformLocation(program, "Projection");
        inverseUniform = glGetUniformLocation(program, "InverseProjection"); scaleUniform = glGetUniformLocation(program, "DistanceScale");
        tintUniform = glGetUniformLocation(program, "Tint"); viewportUniform = glGetUniformLocation(program, "Viewport");
        vao = glGenVertexArrays(); vbo = glGenBuffers(); layout(vao, vbo); trailVao = glGenVertexArrays(); trailVbo = glGenBuffers(); layout(trailVao, trailVbo);
        fbo = glGenFramebuffers(); depth = glGenRenderbuffers();
    }
    /**
     * Each vertex is 24 bytes (six floats): position at offset 0, UV at 12, shade at 20. Binding
     * the buffer first matters because each attribute pointer records the buffer bound when it is
     * set.
     */
    private static void layout(int array, int buffer) {
        glBindVertexArray(array); glBindBuffer(GL_ARRAY_BUFFER, buffer);
        glVertexAttribPointer(0, 3, GL_FLOAT, false, 24, 0); glVertexAttribPointer(1, 2, GL_FLOAT, false, 24, 12);
        glVertexAttribPointer(2, 1, GL_FLOAT, false, 24, 20); glEnableVertexAttribArray(0); glEnableVertexAttribArray(1); glEnableVertexAttribArray(2);
    }

    /**
     * Returns without drawing when there are no flights, no mesh, a previous failure, no current
     * GLFW context or no OpenGL 3.2 support.
     */
    public static void render(Matrix4f projection, Matrix4f view, List<DestroyerWarp.Pose> flights, Vec3 camera) {
        if (flights.isEmpty() || mesh.length == 0 || failed || GLFW.glfwGetCurrentContext() == 0L) return;
        // LWJGL throws here when no capabilities were created for this thread, which is treated as
        // nothing to draw.
        GLCapabilities caps; try { caps = GL.getCapabilities(); } catch (IllegalStateException absent) { return; }
        if (!caps.OpenGL32) return;
        Minecraft mc = Minecraft.m_91087_(); RenderTarget target = mc.m_91385_();
        int hullTexture = mc.m_91097_().m_118506_(HULL).m_117963_();
        int whiteTexture = mc.m_91097_().m_118506_(WHITE).m_117963_();
        // Bound sampler objects override a texture's own filtering, so units 0 and 1 are cleared
        // to sampler 0 while drawing.
        boolean samplers = caps.OpenGL33 || caps.GL_ARB_sampler_objects;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Save the GL state touched below so it can be restored afterwards
            int oldProgram = glGetInteger(GL_CURRENT_PROGRAM), oldVao = glGetInteger(GL_VERTEX_ARRAY_BINDING), oldBuffer = glGetInteger(GL_ARRAY_BUFFER_BINDING);
            int oldDraw = glGetInteger(GL_DRAW_FRAMEBUFFER_BINDING), oldRead = glGetInteger(GL_READ_FRAMEBUFFER_BINDING), oldRenderbuffer = glGetInteger(GL_RENDERBUFFER_BINDING), oldActive = glGetInteger(GL_ACTIVE_TEXTURE);
            glActiveTexture(GL_TEXTURE0); int oldTexture0 = glGetInteger(GL_TEXTURE_BINDING_2D), oldSampler0 = samplers ? glGetInteger(GL_SAMPLER_BINDING) : 0; glActiveTexture(GL_TEXTURE1); int oldTexture1 = glGetInteger(GL_TEXTURE_BINDING_2D), oldSampler1 = samplers ? glGetInteger(GL_SAMPLER_BINDING) : 0;
            boolean depthTest = glIsEnabled(GL_DEPTH_TEST), blend = glIsEnabled(GL_BLEND), cull = glIsEnabled(GL_CULL_FACE), scissor = glIsEnabled(GL_SCISSOR_TEST), depthWrite = glGetBoolean(GL_DEPTH_WRITEMASK);
            int oldDepth = glGetInteger(GL_DEPTH_FUNC), src = glGetInteger(GL_BLEND_SRC_RGB), dst = glGetInteger(GL_BLEND_DST_RGB), srcA = glGetInteger(GL_BLEND_SRC_ALPHA), dstA = glGetInteger(GL_BLEND_DST_ALPHA), eq = glGetInteger(GL_BLEND_EQUATION_RGB), eqA = glGetInteger(GL_BLEND_EQUATION_ALPHA);
            IntBuffer oldViewport = stack.mallocInt(4); glGetIntegerv(GL_VIEWPORT, oldViewport); ByteBuffer colorMask = stack.malloc(4); glGetBooleanv(GL_COLOR_WRITEMASK, colorMask);
            try {
                initialize(); if (samplers) { glBindSampler(0, 0); glBindSampler(1, 0); }
                // For example, a 36,000-float mesh gives 6,000 vertices, or 2,000 triangles.
                if (uploaded != mesh) { float[] data = mesh; glBindBuffer(GL_ARRAY_BUFFER, vbo); glBufferData(GL_ARRAY_BUFFER, data, GL_STATIC_DRAW); uploaded = data; vertices = data.length / 6; }
                // Draws land directly in the target's color texture rather than in a separate
                // buffer that would need copying.
                glBindFramebuffer(GL_DRAW_FRAMEBUFFER, fbo); glFramebufferTexture2D(GL_DRAW_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, target.m_83975_(), 0);
                // Storage is reallocated only when the target size changes, for instance from
                // 854×480 to 1920×1080, not every frame.
                glBindRenderbuffer(GL_RENDERBUFFER, depth); if (width != target.f_83915_ || height != target.f_83916_) { width = target.f_83915_; height = target.f_83916_; glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT24, width, height); }
                glFramebufferRenderbuffer(GL_DRAW_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, depth); glDrawBuffer(GL_COLOR_ATTACHMENT0);
                if (glCheckFramebufferStatus(GL_DRAW_FRAMEBUFFER) != GL_FRAMEBUFFER_COMPLETE) throw new IllegalStateException("Incomplete destroyer target");
                // The private depth buffer is cleared to 1.0 and tested with LEQUAL, so ships sort
                // among themselves; the scene's own depth reaches the shader only as a texture.
                glViewport(0, 0, width, height); glDisable(GL_SCISSOR_TEST); glDisable(GL_CULL_FACE); glEnable(GL_DEPTH_TEST); glDepthFunc(GL_LEQUAL); glDepthMask(true); glColorMask(true, true, true, true); glDisable(GL_BLEND); glClearBufferfv(GL_DEPTH, 0, new float[] {1.0f});
                glUseProgram(program); glUniform1i(glGetUniformLocation(program, "Surface"), 0); glUniform1i(glGetUniformLocation(program, "SceneDepth"), 1); glUniform2f(viewportUniform, width, height);
                // The inverse is taken on a copy because invert changes the matrix it is called
                // on.
                FloatBuffer matrix = stack.mallocFloat(16); projection.get(matrix); glUniformMatrix4fv(projectionUniform, false, matrix); new Matrix4f(projection).invert().get(matrix); glUniformMatrix4fv(inverseUniform, false, matrix);
                glActiveTexture(GL_TEXTURE1); glBindTexture(GL_TEXTURE_2D, target.m_83980_()); glActiveTexture(GL_TEXTURE0);
                for (DestroyerWarp.Pose flight : flights) {
                    // Ships closer than 1 block or farther than 16384 are skipped.
                    Vec3 delta = flight.getPosition().m_82546_(camera); double distance = delta.m_82553_(); if (distance < 1.0 || distance > 16384.0) continue;
                    // Distant ships are pulled in to at most 96 blocks and scaled down by the same factor
                    float factor = (float) Math.min(1.0, 96.0 / distance);
                    // Worked case: at 960 blocks the factor is 0.1, so the ship is placed 96
                    // blocks away and drawn at a tenth of its size, which looks the same from the
                    // camera; below 96 blocks the factor is 1.
                    new Matrix4f(view).translate((float) (delta.f_82479_ * factor), (float) (delta.f_82480_ * factor), (float) (delta.f_82481_ * factor)).scale(factor).rotateY((float) Math.toRadians(flight.getYaw())).get(matrix);
                    glUniformMatrix4fv(viewUniform, false, matrix); glUniform1f(scaleUniform, factor); glUniform4f(tintUniform, 1.0f, 1.0f, 1.0f, 1.0f);
                    // Blending and depth writes are reset for every hull because a previous trail
                    // leaves blending on and depth writes off.
                    glDisable(GL_BLEND); glDepthMask(true); glBindTexture(GL_TEXTURE_2D, hullTexture); glBindVertexArray(vao); glDrawArrays(GL_TRIANGLES, 0, vertices);
                    if (flight.getTrailLength() > 0.0) {
                        // Ribbon vertices are already camera-relative and scaled, so the plain
                        // view matrix is used; trailVbo must stay bound, because ribbon fills
                        // whatever buffer is bound.
                        view.get(matrix); glUniformMatrix4fv(viewUniform, false, matrix); glBindTexture(GL_TEXTURE_2D, whiteTexture); glBindVertexArray(trailVao); glBindBuffer(GL_ARRAY_BUFFER, trailVbo);
                        // Additive color (source alpha, one) makes trails glow. Alpha factors of
                        // zero and one leave destination alpha unchanged. Trails are still
                        // depth-tested but write no depth, so they do not hide each other.
                        glEnable(GL_BLEND); glBlendEquationSeparate(GL_FUNC_ADD, GL_FUNC_ADD); glBlendFuncSeparate(GL_SRC_ALPHA, GL_ONE, GL_ZERO, GL_ONE); glDepthMask(false);
                        // A wide, faint blue pass is drawn first, then a narrow, brighter core on
                        // top.
                        ribbon(flight, camera, factor, 4.5f, 0.25f, 0.55f, 1.0f, 0.40f); ribbon(flight, camera, factor, 1.4f, 0.80f, 0.93f, 1.0f, 0.95f);
                    }
                }
                frames++;
            } catch (Exception failure) { failed = true; LogUtils.getLogger().error("Unable to render shader-pack destroyer", failure); }
            finally {
                // The old bindings are restored whether drawing succeeded or threw.
                glUseProgram(oldProgram); glBindVertexArray(oldVao); glBindBuffer(GL_ARRAY_BUFFER, oldBuffer); glBindRenderbuffer(GL_RENDERBUFFER, oldRenderbuffer); glBindFramebuffer(GL_DRAW_FRAMEBUFFER, oldDraw); glBindFramebuffer(GL_READ_FRAMEBUFFER, oldRead);
                glViewport(oldViewport.get(0), oldViewport.get(1), oldViewport.get(2), oldViewport.get(3)); glActiveTexture(GL_TEXTURE0); glBindTexture(GL_TEXTURE_2D, oldTexture0); glActiveTexture(GL_TEXTURE1); glBindTexture(GL_TEXTURE_2D, oldTexture1); glActiveTexture(oldActive);
                if (samplers) { glBindSampler(0, oldSampler0); glBindSampler(1, oldSampler1); }
                set(GL_DEPTH_TEST, depthTest); set(GL_BLEND, blend); set(GL_CULL_FACE, cull); set(GL_SCISSOR_TEST, scissor); glDepthMask(depthWrite); glDepthFunc(oldDepth); glBlendFuncSeparate(src, dst, srcA, dstA); glBlendEquationSeparate(eq, eqA); glColorMask(colorMask.get(0) != 0, colorMask.get(1) != 0, colorMask.get(2) != 0, colorMask.get(3) != 0);
            }
        }
    }
    // Draws one camera-facing, tapering trail quad behind the ship
    private static void ribbon(DestroyerWarp.Pose flight, Vec3 camera, float factor, float width, float r, float g, float b, float alpha) {
        Vec3 forward = flight.getMotion(); Vec3 head = flight.getPosition().m_82546_(forward.m_82490_(110.0)), tail = head.m_82546_(forward.m_82490_(flight.getTrailLength()));
        // Below the 1.0e-6 threshold the side direction falls back to the unit X axis, so the quad
        // keeps a width.
        Vec3 right = forward.m_82537_(head.m_82546_(camera)).m_82541_(); if (right.m_82556_() < 1.0e-6) right = new Vec3(1.0, 0.0, 0.0); Vec3 edge = right.m_82490_(width);
        // The tail corners sit at 0.12 of the head width: a width of 4.5 tapers to 0.54.
        Vec3[] points = {head.m_82549_(edge), tail.m_82549_(edge.m_82490_(0.12)), tail.m_82546_(edge.m_82490_(0.12)), head.m_82546_(edge)};
        float[] data = new float[36]; int i = 0;
        // Indices 0,1,2 and 0,2,3 split the quad into two triangles. Each vertex gets six floats
        // matching layout, with UV 0,0 and shade 1, placed and scaled the same way as the hull.
        for (int k : new int[] {0, 1, 2, 0, 2, 3}) { Vec3 p = points[k].m_82546_(camera).m_82490_(factor); data[i++] = (float) p.f_82479_; data[i++] = (float) p.f_82480_; data[i++] = (float) p.f_82481_; data[i++] = 0.0f; data[i++] = 0.0f; data[i++] = 1.0f; }
        // The stream-draw upload refills the bound trail buffer on each call; its 36 floats make
        // six vertices.
        glBufferData(GL_ARRAY_BUFFER, data, GL_STREAM_DRAW); glUniform4f(tintUniform, r, g, b, alpha); glDrawArrays(GL_TRIANGLES, 0, 6);
    }
    /**
     * Restores a capability to the on or off state saved before drawing.
     */
    private static void set(int state, boolean enabled) { if (enabled) glEnable(state); else glDisable(state); }
}
