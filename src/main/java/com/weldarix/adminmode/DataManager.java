/*
 * Keeps a set of position names and a mapping from a player UUID string to the positions that
 * player holds, and stores both in a JSON file in the config directory. Every public method
 * lowercases the name it receives, so "Admin" and "admin" are one position. A player can only be
 * given a position that already exists, and deleting a position also takes it from every player.
 * The constructor loads the file once, and each call that changes something rewrites the whole
 * file through save. Getters return unmodifiable views of the live collections.
 */
package com.weldarix.adminmode;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class DataManager {

    /**
     * Resolved once when the class loads, so every instance reads and writes the same file.
     */
    private static final Path DATA_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("adminmode_data.json");

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Insertion order is kept, so the saved JSON lists positions in the order they were created.
     */
    private final Set<String> positions = new LinkedHashSet<>();

    /**
     * Inner sets hold lowercase names. Load skips empty arrays and removePlayerPosition drops a
     * key once its set is empty, but deletePosition leaves emptied sets in place.
     */
    private final Map<String, Set<String>> playerPositions = new LinkedHashMap<>();

    public DataManager() {
        // A missing file leaves both collections empty.
        load();
    }

    // -------------------------------------------------------------------------
    // Должности
    // -------------------------------------------------------------------------

    public boolean positionExists(String name) {
        return positions.contains(name.toLowerCase());
    }

    public boolean createPosition(String name) {
        // Creating "Admin" after "admin" returns false and skips the save, because the set already
        // holds "admin".
        boolean added = positions.add(name.toLowerCase());
        if (added) save();
        return added;
    }

    public boolean deletePosition(String name) {
        String lower = name.toLowerCase();
        boolean removed = positions.remove(lower);
        if (removed) {
            // Players' sets are cleared before the save, so the written file lists no player with
            // the deleted position.
            for (Set<String> set : playerPositions.values()) {
                set.remove(lower);
            }
            save();
        }
        return removed;
    }

    public Set<String> getPositions() {
        return Collections.unmodifiableSet(positions);
    }

    public boolean addPlayerPosition(String uuid, String position) {
        String lower = position.toLowerCase();
        // An unknown position is rejected before computeIfAbsent can add an empty entry for the
        // UUID.
        if (!positions.contains(lower)) return false;
        // A duplicate grant makes add return false, so the file is not rewritten.
        boolean added = playerPositions.computeIfAbsent(uuid, k -> new LinkedHashSet<>()).add(lower);
        if (added) save();
        return added;
    }

    public boolean removePlayerPosition(String uuid, String position) {
        String lower = position.toLowerCase();
        Set<String> set = playerPositions.get(uuid);
        if (set != null && set.contains(lower)) {
            set.remove(lower);
            // The key is removed so that the map holds no player with an empty set after this
            // call.
            if (set.isEmpty()) playerPositions.remove(uuid);
            save();
            return true;
        }
        return false;
    }

    public Set<String> getPlayerPositions(String uuid) {
        // An unknown UUID yields an empty set, not null.
        return Collections.unmodifiableSet(
                playerPositions.getOrDefault(uuid, Collections.emptySet())
        );
    }

    public boolean playerHasAnyPosition(String uuid) {
        Set<String> set = playerPositions.get(uuid);
        // Both checks are needed because deletePosition can leave a player with an empty set.
        return set != null && !set.isEmpty();
    }

    /**
     * Возвращает полную мапу "UUID -> Set должностей".
     */
    public Map<String, Set<String>> getAllPlayerPositions() {
        return Collections.unmodifiableMap(playerPositions);
    }

    // -------------------------------------------------------------------------
    // Сохранение / загрузка
    // -------------------------------------------------------------------------

    private void save() {
        // The file has the form {"positions": [...], "players": {"<uuid>": [...]}}.
        JsonObject root = new JsonObject();

        JsonArray posArr = new JsonArray();
        for (String p : positions) posArr.add(p);
        root.add("positions", posArr);

        JsonObject playersObj = new JsonObject();
        for (Map.Entry<String, Set<String>> entry : playerPositions.entrySet()) {
            JsonArray arr = new JsonArray();
            for (String pos : entry.getValue()) arr.add(pos);
            playersObj.add(entry.getKey(), arr);
        }
        root.add("players", playersObj);

        // Files.newOutputStream with no options truncates and replaces the old content. On an
        // IOException the error is only logged, and the in-memory change stays in place.
        try (Writer writer = new OutputStreamWriter(
                Files.newOutputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            AdminModeMod.LOGGER.error("[AdminMode] Ошибка сохранения данных: {}", e.getMessage());
        }
    }

    private void load() {
        if (!Files.exists(DATA_FILE)) return;

        try (Reader reader = new InputStreamReader(
                Files.newInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            if (root.has("positions")) {
                for (JsonElement el : root.getAsJsonArray("positions")) {
                    // Names are lowercased on load as well, so an entry written in another case
                    // still matches lookups.
                    positions.add(el.getAsString().toLowerCase());
                }
            }

            if (root.has("players")) {
                JsonObject playersObj = root.getAsJsonObject("players");
                for (Map.Entry<String, JsonElement> entry : playersObj.entrySet()) {
                    Set<String> set = new LinkedHashSet<>();
                    for (JsonElement el : entry.getValue().getAsJsonArray()) {
                        set.add(el.getAsString().toLowerCase());
                    }
                    // A player listed with an empty array is not loaded at all.
                    if (!set.isEmpty()) {
                        playerPositions.put(entry.getKey(), set);
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            // Entries read before a parse error stay loaded.
            AdminModeMod.LOGGER.error("[AdminMode] Ошибка загрузки данных: {}", e.getMessage());
        }
    }
}
