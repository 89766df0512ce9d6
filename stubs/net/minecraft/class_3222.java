// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a connected player and its game mode.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** Set by the vanilla gamemode command. */
    public String gameMode = "survival";

    public class_3222(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.uuid = profile.getId();
        this.name = profile.getName();
        this.world = server.world("minecraft:overworld");
        this.y = 64;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
