/*
 * Builds the /adminmode command tree and runs each subcommand against the shared DATA_MANAGER
 * (positions and who holds them), SESSION_MANAGER (active admin sessions) and the LuckPerms
 * helpers on AdminModeMod. Enable captures the player's location and inventory into a session and
 * then grants one group per held position; disable and forceDisable reverse those steps and end
 * the session. Add, remove, create and delete change the stored positions and mirror each change
 * into LuckPerms. Every node is gated by permission checks that read the same position data, so
 * the visible subcommands depend on what the caller holds.
 */
package com.weldarix.adminmode;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Регистрирует команду /adminmode и все её подкоманды.
 */
public class AdminModeCommand {

    // Автодополнение названий должностей
    private static final SuggestionProvider<class_2168> POSITION_SUGGESTIONS =
        (ctx, builder) -> {
            // Suggests every defined position, whatever the caller may actually grant or remove;
            // the per-position permission is checked only when the command runs.
            for (String pos : AdminModeMod.DATA_MANAGER.getPositions()) {
                builder.suggest(pos);
            }
            return builder.buildFuture();
        };

    /**
     * Call once with the server's dispatcher to install the command; each handler returns 1 on
     * success and 0 on refusal, following the Brigadier result-count convention.
     */
    public static void register(
            CommandDispatcher<class_2168> dispatcher) {

        // The root node needs adminmode.use, and each child adds its own requirement, so a child
        // stays hidden unless both hold; for example, a player with adminmode.use and
        // adminmode.log but no positions sees only log and list.
        dispatcher.register(
            class_2170.method_9247("adminmode")
                .requires(src -> src.method_43737() && hasAnyAdminModePermission(src))

                // /adminmode enable
                .then(class_2170.method_9247("enable")
                    .requires(src -> src.method_43737() && hasEnablePermission(src))
                    .executes(AdminModeCommand::executeEnable))

                // /adminmode disable
                .then(class_2170.method_9247("disable")
                    .requires(src -> src.method_43737() && hasDisablePermission(src))
                    .executes(AdminModeCommand::executeDisable))

                // /adminmode add <player> <должность>
                .then(class_2170.method_9247("add")
                    .requires(src -> src.method_43737() && hasAnyAddPermission(src))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("position", StringArgumentType.word())
                            .suggests(POSITION_SUGGESTIONS)
                            .executes(AdminModeCommand::executeAdd))))

                // /adminmode remove <player> <должность>
                .then(class_2170.method_9247("remove")
                    .requires(src -> src.method_43737() && hasAnyRemovePermission(src))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("position", StringArgumentType.word())
                            .suggests(POSITION_SUGGESTIONS)
                            .executes(AdminModeCommand::executeRemove))))

                // /adminmode create <название>
                .then(class_2170.method_9247("create")
                    .requires(src -> src.method_43737() && checkPerm(src, "adminmode.create"))
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(AdminModeCommand::executeCreate)))

                // /adminmode delete <название>
                .then(class_2170.method_9247("delete")
                    .requires(src -> src.method_43737() && checkPerm(src, "adminmode.delete"))
                    .then(class_2170.method_9244("position", StringArgumentType.word())
                        .suggests(POSITION_SUGGESTIONS)
                        .executes(AdminModeCommand::executeDelete)))

                // /adminmode log
                .then(class_2170.method_9247("log")
                    .requires(src -> src.method_43737() && checkPerm(src, "adminmode.log"))
                    .executes(AdminModeCommand::executeLog))

                // /adminmode list
                .then(class_2170.method_9247("list")
                    .requires(src -> src.method_43737() && checkPerm(src, "adminmode.use"))
                    .executes(AdminModeCommand::executeList))
        );
    }

    // ─── /adminmode enable ───────────────────────────────────────────────────────

    private static int executeEnable(CommandContext<class_2168> ctx) {
        // Enable path: refuse if a session is already active or the player holds no positions;
        // otherwise snapshot the world, block position and inventory, store the session, and grant
        // one LuckPerms group per held position.
        class_3222 player = ctx.getSource().method_44023();
        // Returns 0 when the source is not a player.
        if (player == null) return 0;

        UUID uuid = player.method_5667();
        DataManager dm = AdminModeMod.DATA_MANAGER;
        SessionManager sm = AdminModeMod.SESSION_MANAGER;

        // Проверяем, не включён ли уже
        if (sm.isActive(uuid)) {
            player.method_7353(class_2561.method_43470(
                "§c[AdminMode] Админ-мод уже включён."), false);
            return 0;
        }

        // Проверяем должности
        Set<String> positions = dm.getPlayerPositions(uuid.toString());
        // An empty position set means there is nothing to grant, so no session is created.
        if (positions.isEmpty()) {
            player.method_7353(class_2561.method_43470(
                "§c[AdminMode] У вас нет ни одной должности."), false);
            return 0;
        }

        // Сохраняем текущую позицию и инвентарь
        class_2338 pos = player.method_24515();
        // The inventory snapshot is what disable later puts back, so it must be taken before
        // anything in the session changes the player's items.
        class_1799[] inv = SessionManager.captureInventory(player);
        // Copies the position set into a list, so later edits to the player's positions do not
        // alter what this session will revoke on disable.
        List<String> grantedGroups = new ArrayList<>(positions);

        // Создаём сессию
        SessionManager.Session session = new SessionManager.Session(
            player.method_37908().method_27983().method_29177().toString(),
            pos,
            inv,
            grantedGroups
        );
        // The session is stored before the groups are granted, so disable finds grantedGroups even
        // if a grant step goes wrong partway.
        sm.startSession(uuid, session);

        // Выдаём LuckPerms группы
        for (String groupName : grantedGroups) {
            // Group names equal position names, so holding positions helper and mod grants groups
            // helper and mod.
            AdminModeMod.addGroupToPlayer(uuid, groupName);
        }

        // Логируем
        LogManager.logEnable(player.method_5477().getString(), uuid.toString(), grantedGroups);

        // Lists the granted positions joined by commas, such as "helper, mod".
        player.method_7353(class_2561.method_43470(
            "§a[AdminMode] Админ-мод включён. Должности: §e" + String.join(", ", grantedGroups)), false);
        return 1;
    }

    // ─── /adminmode disable ──────────────────────────────────────────────────────

    private static int executeDisable(CommandContext<class_2168> ctx) {
        // Disable path: reverses enable using only the stored session, so positions removed since
        // enable still have their groups taken away.
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) return 0;

        UUID uuid = player.method_5667();
        SessionManager sm = AdminModeMod.SESSION_MANAGER;

        if (!sm.isActive(uuid)) {
            player.method_7353(class_2561.method_43470(
                "§c[AdminMode] Админ-мод не включён."), false);
            return 0;
        }

        // Not null here, because isActive was checked just above.
        SessionManager.Session session = sm.getSession(uuid);

        // Снимаем LuckPerms группы
        for (String groupName : session.grantedGroups) {
            // Removes exactly the groups recorded at enable time, not the player's current
            // positions.
            AdminModeMod.removeGroupFromPlayer(uuid, groupName);
        }

        // Возвращаем режим выживания
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "gamemode survival " + player.method_5477().getString()
        );
        // Отключаем god, fly, vanish
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "god disable " + player.method_5477().getString()
        );
        // Each reset command is dispatched as text with the player's name and the server's own
        // source, so it runs whatever the player's permissions are.
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "fly disable " + player.method_5477().getString()
        );
        // Vanish is reset last among the commands, before the inventory and location are restored.
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "vanish disable " + player.method_5477().getString()
        );

        // Восстанавливаем инвентарь
        SessionManager.restoreInventory(player, session.inventory);

        // Возвращаем на исходную позицию
        player.method_14251(
            player.method_5682().method_3847(
                class_5321.method_29179(
                    class_7924.field_41223,
                    new class_2960(session.worldKey)
                )
            ),
            session.position.method_10263() + 0.5,
            session.position.method_10264(),
            session.position.method_10260() + 0.5,
            player.method_36454(),
            player.method_36455()
        );

        // The session is ended only after the inventory and location restore, because both read
        // from the session object.
        sm.endSession(uuid);

        // Логируем
        LogManager.logDisable(player.method_5477().getString(), uuid.toString(), session.grantedGroups);

        player.method_7353(class_2561.method_43470(
            "§a[AdminMode] Админ-мод выключен. Вы возвращены на исходную позицию."), false);
        return 1;
    }

    // ─── /adminmode add <player> <position> ──────────────────────────────────────

    private static int executeAdd(CommandContext<class_2168> ctx) {
        // Grants a position to a target player: the caller needs the exact
        // adminmode.add.<position> permission, the position must exist, and the target must not
        // already hold it.
        class_3222 source = ctx.getSource().method_44023();
        if (source == null) return 0;

        // Lower-cased before both the permission check and the lookup, so "Mod" is checked as
        // adminmode.add.mod and stored as mod.
        String positionName = StringArgumentType.getString(ctx, "position").toLowerCase();
        class_3222 target;
        try {
            // Any failure to resolve the player argument is reported as player not found.
            target = class_2186.method_9315(ctx, "player");
        } catch (Exception e) {
            source.method_7353(class_2561.method_43470(
                "§c[AdminMode] Игрок не найден."), false);
            return 0;
        }

        // Проверяем разрешение на эту должность
        if (!checkPerm(ctx.getSource(), "adminmode.add." + positionName)) {
            source.method_7353(class_2561.method_43470(
                "§c[AdminMode] У вас нет права выдавать должность §e" + positionName + "§c."), false);
            return 0;
        }

        DataManager dm = AdminModeMod.DATA_MANAGER;

        // Position names are stored lower-case by create, so this lookup matches the lower-cased
        // argument.
        if (!dm.positionExists(positionName)) {
            source.method_7353(class_2561.method_43470(
                "§c[AdminMode] Должность §e" + positionName + "§c не существует."), false);
            return 0;
        }

        // A false result means the target already holds the position, so LuckPerms is not touched
        // again.
        boolean added = dm.addPlayerPosition(target.method_5667().toString(), positionName);
        if (!added) {
            source.method_7353(class_2561.method_43470(
                "§c[AdminMode] У игрока §e" + target.method_5477().getString() +
                "§c уже есть должность §e" + positionName + "§c."), false);
            return 0;
        }

        // Выдаём разрешения в LuckPerms
        AdminModeMod.grantPositionPermissions(target.method_5667(), positionName);

        source.method_7353(class_2561.method_43470(
            "§a[AdminMode] Игроку §e" + target.method_5477().getString() +
            "§a выдана должность §e" + positionName + "§a."), false);
        target.method_7353(class_2561.method_43470(
            "§a[AdminMode] Вам выдана должность §e" + positionName +
            "§a. Используйте §e/adminmode enable§a для входа в админ-мод."), false);
        return 1;
    }

    // ─── /adminmode remove <player> <position> ───────────────────────────────────

    private static int executeRemove(CommandContext<class_2168> ctx) {
        // Removes a position from a target: the caller needs adminmode.remove.<position>, and an
        // active session on the target is ended so the granted groups do not outlive the position.
        class_3222 source = ctx.getSource().method_44023();
        if (source == null) return 0;

        String positionName = StringArgumentType.getString(ctx, "position").toLowerCase();
        class_3222 target;
        try {
            target = class_2186.method_9315(ctx, "player");
        } catch (Exception e) {
            source.method_7353(class_2561.method_43470(
                "§c[AdminMode] Игрок не найден."), false);
            return 0;
        }

        // Проверяем разрешение на снятие должности (adminmode.remove.<должность>)
        if (!checkPerm(ctx.getSource(), "adminmode.remove." + positionName)) {
            source.method_7353(class_2561.method_43470(
                "§c[AdminMode] У вас нет права снимать должность §e" + positionName + "§c."), false);
            return 0;
        }

        DataManager dm = AdminModeMod.DATA_MANAGER;

        // False when the target does not hold this position; nothing else changes then.
        boolean removed = dm.removePlayerPosition(target.method_5667().toString(), positionName);
        if (!removed) {
            source.method_7353(class_2561.method_43470(
                "§c[AdminMode] У игрока §e" + target.method_5477().getString() +
                "§c нет должности §e" + positionName + "§c."), false);
            return 0;
        }

        // Снимаем разрешения из LuckPerms
        boolean hasOtherPositions = !dm.getPlayerPositions(target.method_5667().toString()).isEmpty();
        // Read after the removal, so it reflects what remains; a player who had {helper, mod} and
        // loses mod passes true here.
        AdminModeMod.revokePositionPermissions(target.method_5667(), positionName, hasOtherPositions);

        // Если игрок в сессии — принудительно выключаем
        if (AdminModeMod.SESSION_MANAGER.isActive(target.method_5667())) {
            // Ends the session with the groups recorded at enable, which can include the position
            // just removed.
            forceDisable(ctx, target);
            target.method_7353(class_2561.method_43470(
                "§c[AdminMode] Ваш админ-мод был принудительно выключен."), false);
        }

        source.method_7353(class_2561.method_43470(
            "§a[AdminMode] У игрока §e" + target.method_5477().getString() +
            "§a снята должность §e" + positionName + "§a."), false);
        target.method_7353(class_2561.method_43470(
            "§c[AdminMode] У вас снята должность §e" + positionName + "§c."), false);
        return 1;
    }

    // ─── /adminmode create <название> ────────────────────────────────────────────

    private static int executeCreate(CommandContext<class_2168> ctx) {
        // Creates a position in the data store and a LuckPerms group of the same name.
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) return 0;

        // Lower-casing comes before the pattern check, so "Mod_1" is accepted as mod_1, while a
        // name with Cyrillic letters is refused.
        String name = StringArgumentType.getString(ctx, "name").toLowerCase();

        // Проверка: только латинские буквы, цифры и '_'
        if (!name.matches("[a-z0-9_]+")) {
            player.method_7353(class_2561.method_43470(
                "§c[AdminMode] Название должности может содержать только латинские буквы, цифры и '_'."), false);
            return 0;
        }

        DataManager dm = AdminModeMod.DATA_MANAGER;
        // Duplicates are refused so the existing group and its holders stay as they are.
        if (dm.positionExists(name)) {
            player.method_7353(class_2561.method_43470(
                "§c[AdminMode] Должность §e" + name + "§c уже существует."), false);
            return 0;
        }

        // The data record is created first and the matching LuckPerms group second; delete follows
        // the same order.
        dm.createPosition(name);
        AdminModeMod.createLuckPermsGroup(name);

        player.method_7353(class_2561.method_43470(
            "§a[AdminMode] Должность §e" + name + "§a создана."), false);
        return 1;
    }

    // ─── /adminmode delete <название> ────────────────────────────────────────────

    private static int executeDelete(CommandContext<class_2168> ctx) {
        // Deletes a position and its LuckPerms group after checking that the position exists.
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) return 0;

        String name = StringArgumentType.getString(ctx, "position").toLowerCase();
        DataManager dm = AdminModeMod.DATA_MANAGER;

        if (!dm.positionExists(name)) {
            player.method_7353(class_2561.method_43470(
                "§c[AdminMode] Должность §e" + name + "§c не существует."), false);
            return 0;
        }

        // Runs no session teardown, so active sessions keep the name in grantedGroups, and disable
        // will still try to remove that group.
        dm.deletePosition(name);
        AdminModeMod.deleteLuckPermsGroup(name);

        player.method_7353(class_2561.method_43470(
            "§a[AdminMode] Должность §e" + name + "§a удалена."), false);
        return 1;
    }

    // ─── /adminmode list ─────────────────────────────────────────────────────────

    private static int executeList(CommandContext<class_2168> ctx) {
        // Prints every position, then each player who holds at least one, naming them by online
        // name, then by cached profile, and otherwise by raw UUID.
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) return 0;

        DataManager dm = AdminModeMod.DATA_MANAGER;
        Set<String> positions = dm.getPositions();

        // Still a success: an empty list is a valid answer.
        if (positions.isEmpty()) {
            player.method_7353(class_2561.method_43470(
                "§e[AdminMode] Должностей пока нет."), false);
            return 1;
        }

        player.method_7353(class_2561.method_43470("§6[AdminMode] ══ Список должностей ══"), false);
        for (String pos : positions) {
            player.method_7353(class_2561.method_43470("§e  • " + pos), false);
        }

        // Показываем кому что выдано
        Map<String, Set<String>> allPlayers = dm.getAllPlayerPositions();
        // The player section is printed only when stored entries exist.
        if (!allPlayers.isEmpty()) {
            player.method_7353(class_2561.method_43470("§6[AdminMode] ══ Игроки с должностями ══"), false);
            for (Map.Entry<String, Set<String>> entry : allPlayers.entrySet()) {
                String uuidStr = entry.getKey();
                Set<String> playerPositions = entry.getValue();
                // Entries left with an empty set are skipped rather than printed with no
                // positions.
                if (playerPositions.isEmpty()) continue;

                // Пытаемся получить ник по UUID
                String displayName = uuidStr;
                // An unparseable UUID string throws here; the exception is ignored and the raw key
                // is shown instead.
                try {
                    class_3222 online = ctx.getSource().method_9211().method_3760()
                        .method_14602(UUID.fromString(uuidStr));
                    if (online != null) {
                        displayName = online.method_5477().getString();
                    } else {
                        Optional<GameProfile> profile =
                            ctx.getSource().method_9211().method_3793()
                               .method_14512(UUID.fromString(uuidStr));
                        if (profile.isPresent()) {
                            displayName = profile.get().getName();
                        }
                    }
                } catch (Exception ignored) {}

                player.method_7353(class_2561.method_43470(
                    "§b  " + displayName + " §7— §e" + String.join(", ", playerPositions)), false);
            }
        }
        return 1;
    }

    // ─── /adminmode log ──────────────────────────────────────────────────────────

    private static int executeLog(CommandContext<class_2168> ctx) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) return 0;

        // Asks for entries from the last 6 hours, matching the window named in the messages below.
        List<String> logs = LogManager.getRecentLogs(6);

        if (logs.isEmpty()) {
            player.method_7353(class_2561.method_43470(
                "§e[AdminMode] За последние 6 часов событий не было."), false);
            return 1;
        }

        player.method_7353(class_2561.method_43470(
            "§6[AdminMode] ══ Лог за последние 6 часов ══"), false);
        for (String line : logs) {
            // "DISABLE" содержит "ENABLE", поэтому проверяется первым
            if (line.contains("DISABLE")) {
                player.method_7353(class_2561.method_43470("§c" + line), false);
            } else if (line.contains("ENABLE")) {
                player.method_7353(class_2561.method_43470("§a" + line), false);
            } else {
                player.method_7353(class_2561.method_43470("§7" + line), false);
            }
        }
        return 1;
    }

    // ─── Вспомогательные методы ──────────────────────────────────────────────────

    private static void forceDisable(CommandContext<class_2168> ctx, class_3222 player) {
        // Performs the same teardown as disable for a target other than the caller, without
        // messaging the target; a missing session makes it return quietly.
        UUID uuid = player.method_5667();
        SessionManager sm = AdminModeMod.SESSION_MANAGER;
        SessionManager.Session session = sm.getSession(uuid);
        // Guards against the session ending between the caller's isActive check and this lookup.
        if (session == null) return;

        for (String groupName : session.grantedGroups) {
            AdminModeMod.removeGroupFromPlayer(uuid, groupName);
        }
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "gamemode survival " + player.method_5477().getString()
        );
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "god disable " + player.method_5477().getString()
        );
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "fly disable " + player.method_5477().getString()
        );
        ctx.getSource().method_9211().method_3734().method_44252(
            ctx.getSource().method_9211().method_3739(),
            "vanish disable " + player.method_5477().getString()
        );
        SessionManager.restoreInventory(player, session.inventory);
        player.method_14251(
            player.method_5682().method_3847(
                class_5321.method_29179(
                    class_7924.field_41223,
                    new class_2960(session.worldKey)
                )
            ),
            session.position.method_10263() + 0.5,
            session.position.method_10264(),
            session.position.method_10260() + 0.5,
            player.method_36454(),
            player.method_36455()
        );
        // Ended after the restore for the same reason as in disable: the restore reads the
        // session.
        sm.endSession(uuid);
        LogManager.logDisable(player.method_5477().getString(), uuid.toString(), session.grantedGroups);
    }

    /**
     * Проверяет разрешение у источника команды (только для игрока; иначе false).
     */
    private static boolean checkPerm(class_2168 source, String permission) {
        // Non-player sources, such as the console, always fail permission checks, so no subcommand
        // is available to them.
        class_3222 player = source.method_44023();
        if (player == null) return false;
        return AdminModeMod.hasPermission(player, permission);
    }

    /** Игрок может использовать adminmode, если у него есть adminmode.use */
    private static boolean hasAnyAdminModePermission(class_2168 source) {
        // This one permission gates the whole command, and list asks for it again.
        return checkPerm(source, "adminmode.use");
    }

    /** Игрок имеет хоть одну должность с разрешением adminmode.<должность> (для enable) */
    private static boolean hasEnablePermission(class_2168 source) {
        // True only if the player holds a position in the data store and also has
        // adminmode.<position> for it; holding {helper, mod} with only adminmode.mod is enough.
        class_3222 player = source.method_44023();
        if (player == null) return false;
        DataManager dm = AdminModeMod.DATA_MANAGER;
        // Проверяем разрешение adminmode.<должность> для каждой должности
        Set<String> positions = dm.getPlayerPositions(player.method_5667().toString());
        // With no positions the loop would also return false; this just returns early.
        if (positions.isEmpty()) return false;
        for (String pos : positions) {
            if (AdminModeMod.hasPermission(player, "adminmode." + pos)) return true;
        }
        return false;
    }

    /** Выключать может тот же, кто может включить */
    private static boolean hasDisablePermission(class_2168 source) {
        // Disable uses the same rule as enable, so a player who lost every position after enabling
        // cannot run disable and needs remove from another player to end the session.
        return hasEnablePermission(source);
    }

    /** Игрок может выдавать хотя бы одну должность */
    private static boolean hasAnyAddPermission(class_2168 source) {
        // Shows add if the caller may grant at least one existing position; executeAdd then checks
        // the specific one.
        class_3222 player = source.method_44023();
        if (player == null) return false;
        DataManager dm = AdminModeMod.DATA_MANAGER;
        for (String pos : dm.getPositions()) {
            if (AdminModeMod.hasPermission(player, "adminmode.add." + pos)) return true;
        }
        return false;
    }

    /** Игрок может снимать хотя бы одну должность */
    private static boolean hasAnyRemovePermission(class_2168 source) {
        // The same check as for add but against adminmode.remove.<position>; with no positions
        // defined both nodes stay hidden.
        class_3222 player = source.method_44023();
        if (player == null) return false;
        DataManager dm = AdminModeMod.DATA_MANAGER;
        for (String pos : dm.getPositions()) {
            if (AdminModeMod.hasPermission(player, "adminmode.remove." + pos)) return true;
        }
        return false;
    }
}
