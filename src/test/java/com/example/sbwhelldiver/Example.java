/*
 * Runs the mod as the game would, on the stand-ins: boots the mixins, opens the client, constructs
 * the mod as Forge does, gives it a mesh and two flights, posts a few level renders and saves the
 * main target as target/destroyers.png, then asks whether a mob's goals would target a creative
 * player and another player, outside and inside a creative-hostility probe.
 */
package com.example.sbwhelldiver;

import com.example.sbwhelldiver.client.DestroyerPostRenderer;
import com.example.sbwhelldiver.entity.*;
import com.example.sbwhelldiver.mixin.*;
import com.example.sbwhelldiver.stratagem.DestroyerWarp;
import com.mojang.blaze3d.vertex.PoseStack;
import host.MixinClassLoader;
import java.io.File;
import java.util.List;
import java.util.function.*;
import javax.imageio.ImageIO;
import net.minecraft.client.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public final class Example {
    /** A target goal as other mods write them: a final target type and a final predicate. */
    static final class ModdedGoal extends Goal {
        final Class<Player> type = Player.class;
        final Predicate<LivingEntity> predicate = target -> !(target instanceof ServerPlayer player && player.isCreative());
    }

    /** A wedge 200 blocks long, nose towards +X, as six floats (position, UV, shade) a vertex. */
    static float[] wedge() {
        float[][] corners = {{100, 0, 0}, {-100, 8, -25}, {-100, 8, 25}, {-100, -8, 25}, {-100, -8, -25}};
        int[][] faces = {{0, 1, 2}, {0, 3, 4}, {0, 2, 3}, {0, 4, 1}, {1, 2, 3}, {1, 3, 4}};
        float[] mesh = new float[faces.length * 18];
        int i = 0;
        for (int f = 0; f < faces.length; f++) for (int v : faces[f]) {
            mesh[i++] = corners[v][0]; mesh[i++] = corners[v][1]; mesh[i++] = corners[v][2]; mesh[i++] = 0.5f; mesh[i++] = 0.5f; mesh[i++] = 0.6f + 0.08f * f;
        }
        return mesh;
    }

    public static void main(String[] args) throws Exception {
        MixinClassLoader.boot();
        Minecraft minecraft = new Minecraft(640, 360);
        SbwHelldiver.class.getConstructor().newInstance();
        DestroyerPostRenderer.setMesh(wedge());
        DestroyerWarp.FLIGHTS.add(new DestroyerWarp.Pose(new Vec3(60, 20, -260), 0, new Vec3(1, 0, 0), 260));
        DestroyerWarp.FLIGHTS.add(new DestroyerWarp.Pose(new Vec3(-600, 450, -1500), 30, new Vec3(1, 0, 0), 0));
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 640 / 360f, 0.05f, 1024f);
        minecraft.m_91385_().clear(1.0f);
        for (int frame = 0; frame < 3; frame++) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(), projection, new Camera(new Vec3(0, 0, 0))));
        }
        ImageIO.write(minecraft.m_91385_().read(), "png", new File("target/destroyers.png"));
        System.out.println("renderedFrames() = " + DestroyerPostRenderer.renderedFrames() + ", image in target/destroyers.png");

        ServerPlayer creative = new ServerPlayer(true), other = new ServerPlayer(false);
        Mob mob = new Mob();
        GoalSelector selector = ((MobTargetSelectorAccess) mob).getHelldiversTargetSelector();
        selector.add(new ModdedGoal());
        for (Goal goal : selector.goals) {
            for (ServerPlayer player : List.of(creative, other)) {
                BooleanSupplier targets = goal instanceof AttackGoalAccess vanilla
                        ? () -> vanilla.getHelldiversTargetType().isInstance(player) && vanilla.getHelldiversTargetConditions().test(mob, player)
                        : () -> Boolean.TRUE.equals(TargetGoalPredicate.test(goal, Player.class, player));
                System.out.printf("%s, %s player: outside the probe %s, inside it %s%n", goal.getClass().getSimpleName(),
                        player == creative ? "creative" : "other", word(targets.getAsBoolean()), word(CreativeHostilityProbe.test(creative, targets)));
            }
        }
    }

    private static String word(boolean targeted) { return targeted ? "targeted" : "not targeted"; }
}
