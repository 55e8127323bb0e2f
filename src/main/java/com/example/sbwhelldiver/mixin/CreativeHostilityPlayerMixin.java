/*
 * Hooks the start of canBeSeenAsEnemy. For the player that CreativeHostilityProbe.test has marked
 * on this thread, it supplies its own verdict and cancels the rest of the method; every other call
 * runs normally.
 */
package com.example.sbwhelldiver.mixin;

import com.example.sbwhelldiver.entity.CreativeHostilityProbe;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the enemy-eligibility answer for the player currently under a
 * {@link CreativeHostilityProbe}; all other players are unaffected.
 */
@Mixin(Player.class)
public abstract class CreativeHostilityPlayerMixin {
    @Inject(method = "canBeSeenAsEnemy", at = @At("HEAD"), cancellable = true)
    private void helldivers$testCreativeEligibility(CallbackInfoReturnable<Boolean> cir) {
        Player player = (Player) (Object) this;
        if (CreativeHostilityProbe.isProbing(player)) {
            // The verdict rests only on m_20147_ being false and m_142065_ being true, because
            // setting a return value skips the method body and any other checks it makes.
            cir.setReturnValue(!player.m_20147_() && player.m_142065_());
        }
    }
}
