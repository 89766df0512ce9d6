package com.weldarix.adminmode.mixin;

import com.weldarix.adminmode.listeners.PlayerEventListener;

import net.minecraft.class_1542;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks item pickup when a player is in admin mode.
 *
 * Injects at the HEAD of the item entity's player-collision method and cancels
 * it for restricted players, so the item is not picked up.
 */
@Mixin(class_1542.class)
public class PlayerPickupMixin {

    @Inject(method = "onPlayerCollision", at = @At("HEAD"), cancellable = true)
    private void adminmode$blockPickup(class_1657 player, CallbackInfo ci) {
        if (PlayerEventListener.isRestricted(player)) {
            ci.cancel();
        }
    }
}
