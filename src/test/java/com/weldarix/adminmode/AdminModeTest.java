/*
 * Each test launches a separate JVM from the test class path with net.minecraft.server.Main as its
 * main class. That JVM runs in its own directory under target/servers. The test writes SETUP, its
 * own lines and a final "stop" to the server's standard input. It then reads all output, with
 * stderr merged in, and asserts on that text and sometimes on files under config/. Tests that
 * share a directory across two play calls see the config files the first run left behind.
 */
package com.weldarix.adminmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Each test starts the stand-in dedicated server in a fresh directory under target/, as the README's start does,
 * and plays console lines: the mod is loaded only through fabric.mod.json and its mixin config.
 */
class AdminModeTest {

    /** An operator gives Admin the rights; Admin creates the position "helper" and gives it to Bob. */
    private static final List<String> SETUP = List.of(
        "join Admin", "join Bob",
        "lp user Admin permission set adminmode.use", "lp user Admin permission set adminmode.create",
        "lp user Admin permission set adminmode.delete", "lp user Admin permission set adminmode.log",
        "lp user Admin permission set adminmode.add.helper", "lp user Admin permission set adminmode.remove.helper",
        "Admin /adminmode create helper", "Admin /adminmode add Bob helper");

    /**
     * Bob's status after SETUP, "move 5.9 64 7.2" and "pickup minecraft:dirt 3": the position
     * prints as whole blocks 5 64 7, and group.helper is absent. The disable test expects it
     * exactly twice, once before enable and once after disable.
     */
    private static final String BOB_AS_BEFORE =
        "Bob in minecraft:overworld at 5 64 7, survival, inventory [0: 3 minecraft:dirt], "
            + "luckperms [adminmode.helper, adminmode.use]";

    @Test
    void loadRegistersTheCommandForPermittedPlayers() throws Exception {
        // The trailing space asks for completions of an empty next word.
        String out = play("Admin tab /adminmode ");
        assertTrue(out.contains("[AdminMode] Мод успешно загружен."));
        // Admin holds every right but no position, so all six are offered. Compare Bob (enable,
        // disable, list) and Carl with only adminmode.use (list).
        assertTrue(out.contains("Admin suggestions: [add, remove, create, delete, log, list]"));
    }

    @Test
    void createStoresThePositionAndItsGroup() throws Exception {
        // Its own directory, kept so the data file can be read after the run.
        Path dir = newServer();
        // "Mod" is reported and stored as "mod". "lp group mod" only succeeds because create made
        // a LuckPerms group with that name; for a missing group it fails, as the delete test
        // shows.
        String out = play(dir, "Admin /adminmode create Mod", "lp group mod permission set some.node");
        assertTrue(out.contains("Должность §emod§a создана."));
        assertTrue(out.contains("Set some.node to true for mod."));
        assertTrue(Files.readString(dir.resolve("config/adminmode_data.json")).contains("\"mod\""));
    }

    @Test
    void createRefusesABadNameAndADuplicate() throws Exception {
        // The hyphen passes the word argument, so "bad-name" reaches the name check. "HELPER"
        // collides with SETUP's "helper".
        String out = play("Admin /adminmode create bad-name", "Admin /adminmode create HELPER");
        assertTrue(out.contains("Название должности может содержать только латинские буквы, цифры и '_'."));
        assertTrue(out.contains("Должность §ehelper§c уже существует."));
    }

    @Test
    void deleteRemovesThePositionItsGroupAndItsHolders() throws Exception {
        // After the delete, the list is empty and Bob's enable is unknown because he holds no
        // position. The group is gone, and a second delete finds nothing.
        String out = play("Admin /adminmode delete helper", "Admin /adminmode list", "Bob /adminmode enable",
            "lp group helper permission set some.node", "Admin /adminmode delete helper");
        assertTrue(out.contains("Должность §ehelper§a удалена."));
        assertTrue(out.contains("Должностей пока нет."));
        assertTrue(out.contains("[Bob] §cUnknown or incomplete command: adminmode enable"));
        assertTrue(out.contains("A group named helper could not be found."));
        assertTrue(out.contains("Должность §ehelper§c не существует."));
    }

    @Test
    void addGrantsThePositionAndTellsBoth() throws Exception {
        // The two add messages come from SETUP's last line; the status line shows the two nodes
        // add gave Bob.
        String out = play("Bob status");
        assertTrue(out.contains("[Admin] §a[AdminMode] Игроку §eBob§a выдана должность §ehelper§a."));
        assertTrue(out.contains("[Bob] §a[AdminMode] Вам выдана должность §ehelper§a."));
        assertTrue(out.contains("luckperms [adminmode.helper, adminmode.use]"));
    }

    @Test
    void addRefusesAMissingPlayerAMissingRightAMissingPositionAndTwice() throws Exception {
        // Admin is given add.ghost so the ghost case fails on the missing position rather than the
        // right. "mod" is refused for the right even though it does not exist either, so the right
        // is checked first. The last line repeats SETUP's add.
        String out = play("lp user Admin permission set adminmode.add.ghost", "Admin /adminmode add Nobody helper",
            "Admin /adminmode add Bob mod", "Admin /adminmode add Bob ghost", "Admin /adminmode add Bob helper");
        assertTrue(out.contains("Игрок не найден."));
        assertTrue(out.contains("У вас нет права выдавать должность §emod"));
        assertTrue(out.contains("Должность §eghost§c не существует."));
        assertTrue(out.contains("У игрока §eBob§c уже есть должность §ehelper"));
    }

    @Test
    void removeOfTheLastPositionRevokesUse() throws Exception {
        // Removing the only position takes away both adminmode.helper and adminmode.use.
        String out = play("Admin /adminmode remove Bob helper", "Bob status");
        assertTrue(out.contains("[Admin] §a[AdminMode] У игрока §eBob§a снята должность §ehelper§a."));
        assertTrue(out.contains("[Bob] §c[AdminMode] У вас снята должность §ehelper§c."));
        assertTrue(out.contains("luckperms []"));
    }

    @Test
    void removeKeepsUseForAnotherPositionForcesAdminModeOffAndRefusesWhatIsNotHeld() throws Exception {
        // Admin gets add.mod but not remove.mod, so the final remove is refused for the right. Bob
        // holds two positions and is in admin mode when helper is taken away.
        String out = play("lp user Admin permission set adminmode.add.mod", "Admin /adminmode create mod",
            "Admin /adminmode add Bob mod", "Bob /adminmode enable", "Admin /adminmode remove Bob helper", "Bob status",
            "Admin /adminmode remove Bob helper", "Admin /adminmode remove Bob mod");
        assertTrue(out.contains("Ваш админ-мод был принудительно выключен."));
        // Admin mode ends, yet adminmode.use stays because mod is still held. No group.* node is
        // left.
        assertTrue(out.contains("survival, inventory [], luckperms [adminmode.mod, adminmode.use]"));
        assertTrue(out.contains("У игрока §eBob§c нет должности §ehelper"));
        assertTrue(out.contains("У вас нет права снимать должность §emod"));
    }

    @Test
    void enableSavesTheSessionGrantsTheGroupsAndLogs() throws Exception {
        // Its own directory, kept so the log file can be read after the run.
        Path dir = newServer();
        // The second enable must be refused while the session is on.
        String out = play(dir, "Bob /adminmode enable", "Bob status", "Bob /adminmode enable");
        assertTrue(out.contains("[Bob] §a[AdminMode] Админ-мод включён. Должности: §ehelper"));
        assertTrue(out.contains("luckperms [adminmode.helper, adminmode.use, group.helper]"));
        assertTrue(out.contains("Админ-мод уже включён."));
        // "ENABLE  " and "DISABLE " both take eight characters before the bar; the log test writes
        // lines in the same form.
        assertTrue(Files.readString(dir.resolve("config/adminmode_log.log")).contains("ENABLE  | Bob"));
    }

    @Test
    void enableAndDisableAreNotOfferedWithoutAPosition() throws Exception {
        // Carl has adminmode.use and no position.
        String out = play("join Carl", "lp user Carl permission set adminmode.use", "Carl tab /adminmode ",
            "Carl /adminmode enable");
        assertTrue(out.contains("Carl suggestions: [list]"));
        assertTrue(out.contains("[Carl] §cUnknown or incomplete command: adminmode enable"));
    }

    @Test
    void disableRestoresGameModeInventoryAndPlace() throws Exception {
        Path dir = newServer();
        // With bypass inherited through group.helper during admin mode, the stone pickup succeeds.
        // Disable must then drop the stone and undo the creative mode and the nether move.
        String out = play(dir, "Bob move 5.9 64 7.2", "Bob pickup minecraft:dirt 3", "Bob status",
            "Bob /adminmode enable", "lp group helper permission set adminmode.bypass", "Bob pickup minecraft:stone",
            "gamemode creative Bob", "Bob move 100 70 -20 minecraft:the_nether", "Bob /adminmode disable",
            "Bob status", "Bob /adminmode disable");
        // Disable sets the game mode through a server command.
        assertTrue(out.contains("[Server] Set Bob's game mode to survival"));
        // Disable also runs a vanish command as the server; this server does not know it, and
        // disable still completes.
        assertTrue(out.contains("[Server] §cUnknown or incomplete command: vanish disable Bob"));
        assertTrue(out.contains("[Bob] §a[AdminMode] Админ-мод выключен."));
        // Bob's status must match BOB_AS_BEFORE exactly twice: once before enable and once after
        // disable.
        assertEquals(2, count(out, BOB_AS_BEFORE));
        assertTrue(out.contains("Админ-мод не включён."));
        assertTrue(Files.readString(dir.resolve("config/adminmode_log.log")).contains("DISABLE | Bob"));
    }

    @Test
    void listNamesOnlineAndCachedPlayers() throws Exception {
        // Carl leaves after getting helper, so the list must find him without him being online.
        String out = play("join Carl", "Admin /adminmode add Carl helper", "leave Carl", "Admin /adminmode list");
        assertTrue(out.contains("[Admin] §e  • helper"));
        assertTrue(out.contains("[Admin] §b  Bob §7— §ehelper"));
        assertTrue(out.contains("[Admin] §b  Carl §7— §ehelper"));
    }

    @Test
    void logShowsTheLastSixHoursInColour() throws Exception {
        Path dir = newServer();
        // The lines written below must use this pattern, since the log command reads their times
        // back.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // At 5 hours old, these lines fall inside the six-hour window; the 7-hour line falls
        // outside it.
        String recent = "[" + LocalDateTime.now().minusHours(5).format(format) + "] ";
        // The fresh directory has no config folder until this creates it.
        Files.createDirectories(dir.resolve("config"));
        // The log exists before the server starts.
        Files.write(dir.resolve("config/adminmode_log.log"), List.of(
            "[" + LocalDateTime.now().minusHours(7).format(format) + "] ENABLE  | Old",
            recent + "ENABLE  | Ann", recent + "DISABLE | Ann", recent + "NOTE | Ann"));
        String out = play(dir, "Admin /adminmode log");
        assertFalse(out.contains("Old"));
        // Colour depends on the event: §a for ENABLE, §c for DISABLE and §7 for any other word,
        // such as NOTE.
        assertTrue(out.contains("[Admin] §a" + recent + "ENABLE  | Ann"));
        assertTrue(out.contains("[Admin] §c" + recent + "DISABLE | Ann"));
        assertTrue(out.contains("[Admin] §7" + recent + "NOTE | Ann"));
    }

    @Test
    void logWithoutEventsSaysSo() throws Exception {
        // SETUP enables nobody, so no event falls in the window.
        assertTrue(play("Admin /adminmode log").contains("За последние 6 часов событий не было."));
    }

    @Test
    void tabSuggestsPositions() throws Exception {
        // Suggestions are not narrowed by the partial word: "h" and "m" both still yield [helper,
        // mod].
        String out = play("Admin /adminmode create mod", "Admin tab /adminmode add Bob ",
            "Admin tab /adminmode remove Bob h", "Admin tab /adminmode delete m");
        assertEquals(3, count(out, "Admin suggestions: [helper, mod]"));
    }

    @Test
    void commandsExistOnlyForPermittedPlayers() throws Exception {
        // Carl has no rights, so not even the root literal is offered. The bare last line runs as
        // the server console, where the command is unknown too.
        String out = play("Bob tab /adminmode ", "join Carl", "Carl tab /admin", "Carl /adminmode list", "adminmode list");
        assertTrue(out.contains("Bob suggestions: [enable, disable, list]"));
        assertTrue(out.contains("Carl suggestions: []"));
        assertTrue(out.contains("[Carl] §cUnknown or incomplete command: adminmode list"));
        assertTrue(out.contains("[Server] §cUnknown or incomplete command: adminmode list"));
    }

    @Test
    void adminModeRefusesInteractionsUnlessBypassedThroughAGroup() throws Exception {
        // Before enable, the attack is done. During admin mode, every listed action is refused
        // until bypass reaches Bob through the helper group.
        String out = play("Bob attack", "Bob /adminmode enable", "Bob attack", "Bob use", "Bob useitem",
            "Bob interact", "lp group helper permission set adminmode.bypass", "Bob use");
        assertEquals(List.of("Bob attack: done", "Bob attack: refused", "Bob use: refused", "Bob useitem: refused",
            "Bob interact: refused", "Bob use: done"), actions(out));
    }

    @Test
    void adminModeLeavesItemsOnTheGroundUnlessBypassed() throws Exception {
        // Bypass granted straight to the user works as well as through the group.
        String out = play("Bob pickup minecraft:dirt", "Bob /adminmode enable", "Bob pickup minecraft:dirt",
            "lp user Bob permission set adminmode.bypass", "Bob pickup minecraft:dirt");
        assertEquals(List.of("Bob pickup: done", "Bob pickup: refused", "Bob pickup: done"), actions(out));
    }

    @Test
    void leavingInAdminModeEndsTheSessionAndItsGroups() throws Exception {
        // On rejoin, group.helper is gone and no session remains to disable.
        String out = play("Bob /adminmode enable", "leave Bob", "join Bob", "Bob status", "Bob /adminmode disable");
        assertTrue(out.contains("luckperms [adminmode.helper, adminmode.use]"));
        assertTrue(out.contains("Админ-мод не включён."));
    }

    @Test
    void joiningAgainDropsAStaleSession() throws Exception {
        // "join" for a player who never left still ends his session.
        String out = play("Bob /adminmode enable", "join Bob", "Bob /adminmode disable");
        assertTrue(out.contains("Админ-мод не включён."));
    }

    @Test
    void restartReadsPositionsAssignmentsAndLogBack() throws Exception {
        Path dir = newServer();
        // The first run only leaves config files behind. The second run's SETUP then meets the
        // existing position and assignment.
        play(dir, "Bob /adminmode enable");
        String out = play(dir, "Admin /adminmode list", "Admin /adminmode log");
        assertTrue(out.contains("Должность §ehelper§c уже существует."));
        assertTrue(out.contains("У игрока §eBob§c уже есть должность §ehelper"));
        assertTrue(out.contains("[Admin] §b  Bob §7— §ehelper"));
        assertTrue(out.contains("ENABLE  | Bob"));
    }

    private static Path newServer() throws IOException {
        // A new directory under target/servers, with the parent created when missing. Nothing here
        // deletes it.
        return Files.createTempDirectory(Files.createDirectories(Path.of("target", "servers")), "server");
    }

    private static String play(String... lines) throws Exception {
        return play(newServer(), lines);
    }

    /** Starts the stand-in server in dir, as the README's start does, and types SETUP and the lines at its console. */
    private static String play(Path dir, String... lines) throws Exception {
        // The child uses the same java binary and class path as the test JVM. Its working
        // directory is dir, so relative paths such as config/ land there.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
            .directory(dir.toFile()).redirectErrorStream(true).start();
        // SETUP always runs before the test's own lines.
        List<String> input = new ArrayList<>(SETUP);
        input.addAll(List.of(lines));
        // Closing the writer ends the server's input after "stop".
        try (Writer console = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) {
            console.write(String.join("\n", input) + "\nstop\n");
        }
        // This blocks until the server closes its output, so waitFor then only collects the exit.
        String out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        server.waitFor();
        return out;
    }

    private static int count(String out, String text) {
        // The limit -1 keeps trailing empty pieces. Example: "aXbX" split on "X" gives ["a", "b",
        // ""], so the count is 2. Without the limit it would be ["a", "b"], a count of 1.
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    /** The console's report of each action: done or refused. */
    private static List<String> actions(String out) {
        // The whole line must match, as in "Bob attack: done". Prefixed lines such as "[Bob] …"
        // are left out.
        return out.lines().filter(line -> line.matches("\\w+ \\w+: (done|refused)")).toList();
    }
}
