// Stand-in for Minecraft's MinecraftServer: its three worlds, players, user cache and command manager.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public abstract class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_3312 userCache = new class_3312();
    private final class_2170 commandManager;

    protected MinecraftServer() {
        // Only the three vanilla worlds exist; the game also creates worlds for dimensions that
        // datapacks add.
        for (String id : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")) {
            worlds.put(key(id), new class_3218(key(id)));
        }
        commandManager = new class_2170(class_2170.class_5364.DEDICATED);
    }

    private static class_5321<class_1937> key(String id) {
        return class_5321.method_29179(class_7924.field_41223, new class_2960(id));
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    /** The server console as a command source. */
    public class_2168 method_3739() {
        return new class_2168(this, null);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** The world of an id such as "minecraft:the_nether". */
    public class_3218 world(String id) {
        return method_3847(key(id));
    }
}
