package com.weldarix.adminmode.listeners;

import com.weldarix.adminmode.AdminModeMod;

import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

/**
 * Handles Fabric interaction callbacks for restricted players.
 * Item pickup is blocked separately by PlayerPickupMixin.
 */
public class PlayerEventListener {

    /**
     * Each call adds four more listeners to the Fabric events, so this should run once. Every
     * callback checks isRestricted on each event.
     */
    public static void register() {

        // Block damage/attack (left-click)
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (isRestricted(player)) return class_1269.field_5814;
            return class_1269.field_5811;
        });

        // Block interaction (right-click on a block)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (isRestricted(player)) return class_1269.field_5814;
            return class_1269.field_5811;
        });

        // Item use (right-click with an item)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (isRestricted(player)) {
                // Both branches wrap the same stack from method_5998(hand). Only the wrapping call
                // differs between restricted and unrestricted players.
                return class_1271.method_22431(player.method_5998(hand));
            }
            return class_1271.method_22430(player.method_5998(hand));
        });

        // Entity interaction (right-click on mob/villager)
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (isRestricted(player)) return class_1269.field_5814;
            return class_1269.field_5811;
        });
    }

    /**
     * Returns true if the player is in admin mode and lacks the bypass permission.
     */
    public static boolean isRestricted(class_1657 player) {
        // Only class_3222 instances can be restricted. Any other class_1657 falls through to
        // false, so these callbacks never block it.
        if (player instanceof class_3222 serverPlayer) {
            UUID uuid = serverPlayer.method_5667();
            // Players without an active session return false before any permission lookup, so
            // hasPermission is only consulted in admin mode.
            if (!AdminModeMod.SESSION_MANAGER.isActive(uuid)) return false;
            // Admins with the bypass permission are never restricted, even in admin mode.
            return !AdminModeMod.hasPermission(serverPlayer, "adminmode.bypass");
        }
        return false;
    }
}
