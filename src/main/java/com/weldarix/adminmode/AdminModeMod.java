/*
 * Dedicated-server entry point that registers the admin command, the player event listeners and
 * two connection handlers, and offers static helpers that change LuckPerms users and groups. The
 * disconnect handler uses the shared SESSION_MANAGER to find an active session and removes each
 * group in its grantedGroups list before ending it, while the join handler ends any session left
 * active and reloads the user in LuckPerms. Each LuckPerms helper calls LuckPermsProvider.get()
 * inside a try, so if LuckPerms is not loaded the exception is logged and an already completed
 * future is returned instead of a thrown error.
 */
package com.weldarix.adminmode;

import com.weldarix.adminmode.listeners.PlayerEventListener;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminModeMod implements DedicatedServerModInitializer {

    public static final String MOD_ID = "adminmode";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final DataManager DATA_MANAGER = new DataManager();
    /**
     * One static instance shared by the connection handlers here and by whatever other code reads
     * AdminModeMod.SESSION_MANAGER; sessions are looked up by player UUID.
     */
    public static final SessionManager SESSION_MANAGER = new SessionManager();

    @Override
    public void onInitializeServer() {
        LOGGER.info("[AdminMode] Инициализация мода AdminMode");

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) ->
                        AdminModeCommand.register(dispatcher)
        );

        // Регистрируем слушатели событий игроков
        PlayerEventListener.register();

        // При дисконнекте завершаем сессию принудительно и снимаем grantedGroups
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.field_14140.method_5667();
            if (SESSION_MANAGER.isActive(uuid)) {
                // The session is read before endSession is called, so its grantedGroups are still
                // at hand when the loop runs.
                SessionManager.Session session = SESSION_MANAGER.getSession(uuid);
                // Снимаем все добавленные во время сессии группы
                for (String groupName : session.grantedGroups) {
                    // The returned future is not awaited, so endSession runs before the
                    // asynchronous group removals finish.
                    removeGroupFromPlayer(uuid, groupName);
                }
                SESSION_MANAGER.endSession(uuid);
                LOGGER.info("[AdminMode] Игрок {} вышел в админ-моде — сессия завершена.",
                        handler.field_14140.method_5477().getString());
            }
        });

        // При входе игрока обновляем его данные в кэше LuckPerms
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            UUID uuid = handler.field_14140.method_5667();

            // Если игрок входит с уже активной сессией — сбрасываем её
            if (SESSION_MANAGER.isActive(uuid)) {
                // Ends the session without calling removeGroupFromPlayer, unlike the disconnect
                // handler.
                SESSION_MANAGER.endSession(uuid);
            }

            // Загружаем и сохраняем пользователя LuckPerms, чтобы обновить кэш
            try {
                LuckPerms lp = LuckPermsProvider.get();
                // loadUser fetches the user from storage into the LuckPerms cache, which is what
                // hasPermission later reads through getUser.
                lp.getUserManager().loadUser(uuid).thenAcceptAsync(user -> {
                    if (user != null) {
                        lp.getUserManager().saveUser(user);
                    }
                });
            } catch (Exception e) {
                LOGGER.warn("[AdminMode] Не удалось обновить кэш LuckPerms при входе {}: {}",
                        uuid, e.getMessage());
            }
        });

        LOGGER.info("[AdminMode] Мод успешно загружен.");
    }

    // -------------------------------------------------------------------------
    // Вспомогательные методы
    // -------------------------------------------------------------------------

    /**
     * Проверяет право игрока по кэшу LuckPerms; true только при явном значении TRUE.
     */
    public static boolean hasPermission(class_3222 player, String permission) {
        try {
            LuckPerms lp = LuckPermsProvider.get();
            // getUser only reads the LuckPerms cache and does not load, so a user not yet loaded
            // gives null and the check returns false.
            User user = lp.getUserManager().getUser(player.method_5667());
            if (user == null) return false;
            Tristate result = user.getCachedData().getPermissionData().checkPermission(permission);
            // Both FALSE and UNDEFINED give false, so a permission that is unset counts as denied.
            return result == Tristate.TRUE;
        } catch (Exception e) {
            LOGGER.warn("[AdminMode] LuckPerms недоступен при проверке '{}': {}", permission, e.getMessage());
            return false;
        }
    }

    /**
     * Adds adminmode.use plus a node built from the position name; for position "helper" the
     * second node is "adminmode.helper". The returned future completes when the lambda returns,
     * which does not wait for saveUser to finish.
     */
    public static CompletableFuture<Void> grantPositionPermissions(UUID uuid, String positionName) {
        try {
            LuckPerms lp = LuckPermsProvider.get();
            return lp.getUserManager().loadUser(uuid).thenAcceptAsync(user -> {
                if (user == null) return;
                user.data().add(Node.builder("adminmode.use").build());
                user.data().add(Node.builder("adminmode." + positionName).build());
                lp.getUserManager().saveUser(user);
            });
        } catch (Exception e) {
            LOGGER.warn("[AdminMode] Ошибка выдачи пермишонов для '{}' игроку {}: {}",
                    positionName, uuid, e.getMessage());
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * The caller decides through hasOtherPositions whether adminmode.use is also removed: with
     * true only "adminmode.<position>" goes, with false both nodes go.
     */
    public static CompletableFuture<Void> revokePositionPermissions(UUID uuid, String positionName, boolean hasOtherPositions) {
        try {
            LuckPerms lp = LuckPermsProvider.get();
            // An exception thrown inside this lambda is not caught by the surrounding try; it
            // completes the returned future exceptionally instead.
            return lp.getUserManager().loadUser(uuid).thenAcceptAsync(user -> {
                if (user == null) return;
                user.data().remove(Node.builder("adminmode." + positionName).build());
                if (!hasOtherPositions) {
                    user.data().remove(Node.builder("adminmode.use").build());
                }
                lp.getUserManager().saveUser(user);
            });
        } catch (Exception e) {
            LOGGER.warn("[AdminMode] Ошибка снятия пермишонов для '{}' у игрока {}: {}",
                    positionName, uuid, e.getMessage());
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Выдаёт игроку группу LuckPerms.
     */
    public static CompletableFuture<Void> addGroupToPlayer(UUID uuid, String groupName) {
        try {
            LuckPerms lp = LuckPermsProvider.get();
            // The group is given as an InheritanceNode, so the user inherits that group's
            // permissions once the change is saved.
            return lp.getUserManager().loadUser(uuid).thenAcceptAsync(user -> {
                if (user == null) return;
                user.data().add(InheritanceNode.builder(groupName).build());
                lp.getUserManager().saveUser(user);
            });
        } catch (Exception e) {
            LOGGER.warn("[AdminMode] Ошибка добавления группы '{}' игроку {}: {}",
                    groupName, uuid, e.getMessage());
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Снимает с игрока группу LuckPerms.
     */
    public static CompletableFuture<Void> removeGroupFromPlayer(UUID uuid, String groupName) {
        try {
            LuckPerms lp = LuckPermsProvider.get();
            return lp.getUserManager().loadUser(uuid).thenAcceptAsync(user -> {
                if (user == null) return;
                // Removing an InheritanceNode the user does not hold is harmless here, so the
                // disconnect loop can call this for every recorded group.
                user.data().remove(InheritanceNode.builder(groupName).build());
                lp.getUserManager().saveUser(user);
            });
        } catch (Exception e) {
            LOGGER.warn("[AdminMode] Ошибка удаления группы '{}' у игрока {}: {}",
                    groupName, uuid, e.getMessage());
            return CompletableFuture.completedFuture(null);
        }
    }

    public static CompletableFuture<Void> createLuckPermsGroup(String groupName) {
        try {
            LuckPerms lp = LuckPermsProvider.get();
            // createAndLoadGroup returns the existing group if the name is taken, and saveGroup
            // then writes it to storage.
            return lp.getGroupManager().createAndLoadGroup(groupName)
                    .thenAccept(group -> lp.getGroupManager().saveGroup(group));
        } catch (Exception e) {
            LOGGER.warn("[AdminMode] Ошибка создания группы '{}' в LuckPerms: {}", groupName, e.getMessage());
            return CompletableFuture.completedFuture(null);
        }
    }

    public static CompletableFuture<Void> deleteLuckPermsGroup(String groupName) {
        try {
            LuckPerms lp = LuckPermsProvider.get();
            // getGroup only looks at groups already loaded; a group missing from the cache is not
            // deleted and a completed future is returned.
            Group group = lp.getGroupManager().getGroup(groupName);
            if (group != null) {
                return lp.getGroupManager().deleteGroup(group);
            }
            return CompletableFuture.completedFuture(null);
        } catch (Exception e) {
            LOGGER.warn("[AdminMode] Ошибка удаления группы '{}' из LuckPerms: {}", groupName, e.getMessage());
            return CompletableFuture.completedFuture(null);
        }
    }
}
