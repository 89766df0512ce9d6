/*
 * Appends one timestamped line for each enable and each disable event to a log file in the config
 * directory, and reads back the lines newer than a given number of hours. Each line starts with
 * "[yyyy-MM-dd HH:mm:ss]". getRecentLogs depends on that layout, because it cuts out exactly those
 * 19 characters to parse the time.
 */
package com.weldarix.adminmode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class LogManager {

    private static final Path LOG_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("adminmode_log.log");

    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * The positions are joined with ", ". An empty list leaves nothing after the label. The two
     * spaces after ENABLE line the bar up with the one after DISABLE.
     */
    public static void logEnable(String playerName, String uuid, List<String> positions) {
        String line = String.format("[%s] ENABLE  | %s (%s) | должности: %s",
                now(), playerName, uuid, String.join(", ", positions));
        write(line);
    }

    public static void logDisable(String playerName, String uuid, List<String> positions) {
        String line = String.format("[%s] DISABLE | %s (%s) | должности: %s",
                now(), playerName, uuid, String.join(", ", positions));
        write(line);
    }

    /**
     * Возвращает записи за последние {@code hours} часов.
     */
    public static List<String> getRecentLogs(int hours) {
        List<String> result = new ArrayList<>();
        if (!Files.exists(LOG_FILE)) return result;

        // With hours = 24 and the current time 12:00, the cutoff is 12:00 the day before. Only
        // lines strictly after it are kept.
        LocalDateTime cutoff = LocalDateTime.now().minusHours(hours);

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(Files.newInputStream(LOG_FILE), StandardCharsets.UTF_8))) {

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank()) continue;
                try {
                    // Characters 1 to 19 are the 19-character timestamp inside the brackets. A
                    // shorter or malformed line throws and is skipped.
                    String datePart = line.substring(1, 20);
                    LocalDateTime time = LocalDateTime.parse(datePart, FORMATTER);
                    if (time.isAfter(cutoff)) result.add(line);
                } catch (Exception ignored) {
                    // строки без корректной даты пропускаются
                }
            }
        } catch (IOException e) {
            AdminModeMod.LOGGER.error("[AdminMode] Ошибка чтения лог-файла: {}", e.getMessage());
        }

        return result;
    }

    private static void write(String line) {
        try {
            // The config directory is created if absent before the file is opened.
            Files.createDirectories(LOG_FILE.getParent());
            // CREATE with APPEND adds the line at the end and creates the file on the first write.
            try (BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(
                            Files.newOutputStream(LOG_FILE,
                                    StandardOpenOption.CREATE,
                                    StandardOpenOption.APPEND),
                            StandardCharsets.UTF_8))) {
                writer.write(line);
                writer.newLine();
            }
        } catch (IOException e) {
            AdminModeMod.LOGGER.error("[AdminMode] Ошибка записи в лог-файл: {}", e.getMessage());
        }
    }

    private static String now() {
        return LocalDateTime.now().format(FORMATTER);
    }
}
