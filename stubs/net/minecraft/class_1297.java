// Stand-in for Minecraft's Entity (class_1297): its identity, server, world and position.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    protected MinecraftServer server;
    protected class_3218 world;
    protected UUID uuid = UUID.randomUUID();
    /**
     * Fixed unless a subclass sets it; Minecraft names an unnamed entity after its type.
     */
    protected String name = "entity";
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** A player touches this entity. */
    public void method_5694(class_1657 player) {
    }
}
