/*
 * Tests the started mod's rendering: level renders posted through Forge's event bus reach
 * DestroyerPostRenderer, whose hull and trail pixels are read back from the main render target.
 */
package com.example.sbwhelldiver;

import com.example.sbwhelldiver.client.DestroyerPostRenderer;
import com.example.sbwhelldiver.stratagem.DestroyerWarp;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.image.BufferedImage;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL33C.*;

class DestroyerRenderTest {
    static final Matrix4f PROJECTION = new Matrix4f().perspective((float) Math.toRadians(90), 1, 0.05f, 1024);
    static RenderTarget target;

    @BeforeAll
    static void start() {
        target = new Minecraft(64, 64).m_91385_();
        new SbwHelldiver();
    }

    @BeforeEach
    void reset() {
        DestroyerWarp.FLIGHTS.clear();
        // One square, 40 blocks wide, facing the camera, shade 1.
        float[] square = {-20, -20, 0, 0, 0, 1, 20, -20, 0, 1, 0, 1, 20, 20, 0, 1, 1, 1, -20, -20, 0, 0, 0, 1, 20, 20, 0, 1, 1, 1, -20, 20, 0, 0, 1, 1};
        DestroyerPostRenderer.setMesh(square);
    }

    /** Clears the scene to the depth of a point that far ahead (0: sky), posts one level render and reads the target. */
    static BufferedImage frame(float sceneDistance) {
        target.clear(sceneDistance == 0 ? 1 : PROJECTION.transformProject(new Vector3f(0, 0, -sceneDistance)).z * 0.5f + 0.5f);
        int[] before = bindings();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(), PROJECTION, new Camera(new Vec3(0, 0, 0))));
        assertArrayEquals(before, bindings(), "GL bindings restored");
        return target.read();
    }

    static int[] bindings() {
        return new int[] {glGetInteger(GL_CURRENT_PROGRAM), glGetInteger(GL_DRAW_FRAMEBUFFER_BINDING), glGetInteger(GL_READ_FRAMEBUFFER_BINDING),
                glGetInteger(GL_TEXTURE_BINDING_2D), glGetInteger(GL_VERTEX_ARRAY_BINDING), glGetInteger(GL_ARRAY_BUFFER_BINDING), glGetInteger(GL_ACTIVE_TEXTURE)};
    }

    @Test
    void postedRenderDrawsHullAndGlowingTrail() {
        DestroyerWarp.FLIGHTS.add(new DestroyerWarp.Pose(new Vec3(0, 0, -50), 0, new Vec3(1, 0, 0), 0));
        // Its hull lies off screen to the right; its trail starts 110 blocks behind it.
        DestroyerWarp.FLIGHTS.add(new DestroyerWarp.Pose(new Vec3(100, 10, -50), 0, new Vec3(1, 0, 0), 100));
        long frames = DestroyerPostRenderer.renderedFrames();
        BufferedImage image = frame(0);
        assertEquals(frames + 1, DestroyerPostRenderer.renderedFrames());
        assertEquals(0xff808080, image.getRGB(32, 32), "grey hull");
        int glow = image.getRGB(16, 26);
        assertTrue((glow & 0xff) > 0x60 && (glow & 0xff) > (glow >> 16 & 0xff), "blue glow " + Integer.toHexString(glow));
        assertEquals(0xff000000, image.getRGB(8, 50), "background");
    }

    @Test
    void nearerSceneHidesShipButFartherDoesNot() {
        DestroyerWarp.FLIGHTS.add(new DestroyerWarp.Pose(new Vec3(0, 0, -50), 0, new Vec3(1, 0, 0), 0));
        assertEquals(0xff000000, frame(30).getRGB(32, 32));
        assertEquals(0xff808080, frame(70).getRGB(32, 32));
        // Pulled in to 96 blocks and shrunk, a ship 480 blocks away still hides behind a scene at 300.
        DestroyerWarp.FLIGHTS.set(0, new DestroyerWarp.Pose(new Vec3(0, 0, -480), 0, new Vec3(1, 0, 0), 0));
        assertEquals(0xff000000, frame(300).getRGB(32, 32));
        assertEquals(0xff808080, frame(600).getRGB(32, 32));
    }

    @Test
    void failedPassStopsDrawingUntilSetMesh() {
        DestroyerWarp.FLIGHTS.add(new DestroyerWarp.Pose(null, 0, new Vec3(1, 0, 0), 0));
        long frames = DestroyerPostRenderer.renderedFrames();
        frame(0);
        DestroyerWarp.FLIGHTS.set(0, new DestroyerWarp.Pose(new Vec3(0, 0, -50), 0, new Vec3(1, 0, 0), 0));
        assertEquals(0xff000000, frame(0).getRGB(32, 32));
        assertEquals(frames, DestroyerPostRenderer.renderedFrames());
        reset();
        DestroyerWarp.FLIGHTS.add(new DestroyerWarp.Pose(new Vec3(0, 0, -50), 0, new Vec3(1, 0, 0), 0));
        assertEquals(0xff808080, frame(0).getRGB(32, 32));
    }
}
