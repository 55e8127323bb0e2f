/*
 * The mod's entry point, which Forge constructs when the mod loads. On the client it listens to
 * the level render and, once the level is drawn, has DestroyerPostRenderer draw every current
 * Super Destroyer flight.
 */
package com.example.sbwhelldiver;

import com.example.sbwhelldiver.client.DestroyerPostRenderer;
import com.example.sbwhelldiver.stratagem.DestroyerWarp;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("sbw_helldiver")
public final class SbwHelldiver {
    public SbwHelldiver() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RenderLevelStageEvent.class, SbwHelldiver::onRenderLevel);
        }
    }

    private static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            DestroyerPostRenderer.render(event.getProjectionMatrix(), event.getPoseStack().m_85850_().m_252922_(),
                    DestroyerWarp.FLIGHTS, event.getCamera().m_90583_());
        }
    }
}
