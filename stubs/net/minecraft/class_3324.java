// Stand-in for Minecraft's PlayerManager (class_3324): the online players, who connect and disconnect.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public class_3222 method_14602(UUID uuid) {
        return players.get(uuid);
    }

    /** The online player of that name, or null. */
    public class_3222 byName(String name) {
        return players.get(class_3312.offlineUuid(name));
    }

    public void connect(String name) {
        // Every name gets an offline-mode UUID, as on a server with online mode off.
        GameProfile profile = new GameProfile(class_3312.offlineUuid(name), name);
        server.method_3793().add(profile);
        class_3222 player = new class_3222(server, profile);
        players.put(profile.getId(), player);
        // JOIN fires at once, with no login steps.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() { }, server);
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
        players.remove(player.method_5667());
    }
}
