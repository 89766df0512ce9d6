/*
 * Holds at most one Session per player UUID. A Session stores a world key, a class_2338 position,
 * a class_1799 array and the list of granted groups. Static helpers fill such an array from a
 * class_3222 and write it back. startSession for a UUID that already has a session replaces that
 * session.
 */
package com.weldarix.adminmode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public class SessionManager {

    public static class Session {
        public final String worldKey;
        public final class_2338 position;
        public final class_1799[] inventory;
        /** Группы LuckPerms, добавленные при активации */
        public final List<String> grantedGroups;

        public Session(String worldKey, class_2338 position, class_1799[] inventory,
                       List<String> grantedGroups) {
            this.worldKey = worldKey;
            this.position = position;
            this.inventory = inventory;
            this.grantedGroups = grantedGroups;
        }
    }

    /**
     * getSession returns null for a UUID with no session.
     */
    private final Map<UUID, Session> activeSessions = new HashMap<>();

    public boolean isActive(UUID uuid) {
        return activeSessions.containsKey(uuid);
    }

    public void startSession(UUID uuid, Session session) {
        activeSessions.put(uuid, session);
    }

    public Session getSession(UUID uuid) {
        return activeSessions.get(uuid);
    }

    public void endSession(UUID uuid) {
        activeSessions.remove(uuid);
    }

    public static class_1799[] captureInventory(class_3222 player) {
        // The array length comes from method_5439, and slot i is filled with method_7972 of
        // method_5438(i).
        int size = player.method_31548().method_5439();
        class_1799[] copy = new class_1799[size];
        for (int i = 0; i < size; i++) {
            copy[i] = player.method_31548().method_5438(i).method_7972();
        }
        return copy;
    }

    public static void restoreInventory(class_3222 player, class_1799[] saved) {
        // method_5448 is called before any slot is written.
        player.method_31548().method_5448();
        // Math.min keeps both indexes in range. A saved array of 10 against 8 current slots writes
        // slots 0 to 7.
        int size = Math.min(saved.length, player.method_31548().method_5439());
        for (int i = 0; i < size; i++) {
            player.method_31548().method_5447(i, saved[i].method_7972());
        }
        // This is called once, after every slot has been set.
        player.field_7498.method_34252();
    }
}
