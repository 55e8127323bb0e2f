/*
 * Hooks the start of isCreative so that, during CreativeHostilityProbe.test, any code that checks
 * creative mode treats the marked player as not creative. Other players, and calls made outside a
 * probe, run the method unchanged.
 */
package com.example.sbwhelldiver.mixin;

import com.example.sbwhelldiver.entity.CreativeHostilityProbe;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports a server player as not creative while that player is under a
 * {@link CreativeHostilityProbe}.
 */
@Mixin(ServerPlayer.class)
public abstract class CreativeHostilityServerPlayerMixin {
    @Inject(method = "isCreative", at = @At("HEAD"), cancellable = true)
    private void helldivers$testCreativeEligibility(CallbackInfoReturnable<Boolean> cir) {
        if (CreativeHostilityProbe.isProbing((ServerPlayer) (Object) this)) {
            // Only false is ever forced here; without an active probe the callback does nothing
            // and the method's own answer stands.
            cir.setReturnValue(false);
        }
    }
}
