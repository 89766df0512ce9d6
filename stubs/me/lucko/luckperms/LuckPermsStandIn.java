// Stand-in for the LuckPerms mod: an in-memory LuckPerms API, and the "lp" commands that hand out permissions.
package me.lucko.luckperms;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3312;

public final class LuckPermsStandIn {
    /** The nodes of each loaded user and of each group: permissions, and "group.<name>" for an inherited group. */
    private static final Map<UUID, Set<String>> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> GROUPS = new ConcurrentHashMap<>();
    /** LuckPerms' worker thread: the async stages of the API's futures run on it. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "LuckPerms Worker");
        thread.setDaemon(true);
        return thread;
    });

    private LuckPermsStandIn() {
    }

    /** Registers the API into LuckPermsProvider as the LuckPerms mod does, then its join listener and "lp". */
    public static void enable() throws ReflectiveOperationException {
        UserManager users = proxy(UserManager.class, Map.of(
            "loadUser", a -> done(user((UUID) a[0])),
            "getUser", a -> USERS.containsKey(a[0]) ? user((UUID) a[0]) : null,
            "saveUser", a -> done(null)));
        GroupManager groups = proxy(GroupManager.class, Map.of(
            "createAndLoadGroup", a -> {
                GROUPS.computeIfAbsent((String) a[0], name -> ConcurrentHashMap.newKeySet());
                return done(group((String) a[0]));
            },
            "saveGroup", a -> done(null),
            "getGroup", a -> GROUPS.containsKey(a[0]) ? group((String) a[0]) : null,
            "deleteGroup", a -> {
                GROUPS.remove(((Group) a[0]).getName());
                return done(null);
            }));
        NodeBuilderRegistry nodeBuilders = proxy(NodeBuilderRegistry.class, Map.of(
            "forKey", a -> builder((String) a[0]),
            "forInheritance", a -> builder(null)));
        LuckPerms api = proxy(LuckPerms.class, Map.of(
            "getUserManager", a -> users,
            "getGroupManager", a -> groups,
            "getNodeBuilderRegistry", a -> nodeBuilders));
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);

        // A user is loaded when the player connects
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> nodes(handler.field_14140.method_5667()));
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
            class_2170.method_9247("lp").requires(source -> !source.method_43737())
                .then(class_2170.method_9247("user").then(class_2170.method_9244("user", StringArgumentType.word())
                    .then(permissionSet("user", name -> nodes(class_3312.offlineUuid(name))))))
                .then(class_2170.method_9247("group").then(class_2170.method_9244("group", StringArgumentType.word())
                    .then(permissionSet("group", GROUPS::get))))));
    }

    /** The nodes of a user, loaded (created empty) when missing. */
    public static Set<String> nodes(UUID id) {
        return USERS.computeIfAbsent(id, key -> ConcurrentHashMap.newKeySet());
    }

    /** Waits until the worker has run every stage handed to it so far. */
    public static void awaitWorker() throws Exception {
        WORKER.submit(() -> { }).get();
    }

    /** "permission set <node>" for the user or group named by the argument. */
    private static LiteralArgumentBuilder<class_2168> permissionSet(String holder, Function<String, Set<String>> nodesOf) {
        return class_2170.method_9247("permission").then(class_2170.method_9247("set")
            .then(class_2170.method_9244("node", StringArgumentType.word()).executes(ctx -> {
                String name = StringArgumentType.getString(ctx, holder);
                String node = StringArgumentType.getString(ctx, "node");
                Set<String> nodes = nodesOf.apply(name);
                if (nodes == null) throw new CommandSyntaxException("A " + holder + " named " + name + " could not be found.");
                nodes.add(node);
                ctx.getSource().sendMessage(class_2561.method_43470("Set " + node + " to true for " + name + "."));
                return 1;
            })));
    }

    private static User user(UUID id) {
        Set<String> nodes = nodes(id);
        return proxy(User.class, Map.of(
            "data", a -> nodeMap(nodes),
            "getCachedData", a -> proxy(CachedDataManager.class, Map.of(
                "getPermissionData", b -> proxy(CachedPermissionData.class, Map.of(
                    "checkPermission", c -> check(nodes, (String) c[0])))))));
    }

    private static Group group(String name) {
        return proxy(Group.class, Map.of("getName", a -> name));
    }

    private static NodeMap nodeMap(Set<String> nodes) {
        return proxy(NodeMap.class, Map.of(
            "add", a -> nodes.add(((Node) a[0]).getKey()) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_ALREADY_HAS,
            "remove", a -> nodes.remove(((Node) a[0]).getKey()) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_LACKS));
    }

    /** A node builder for a permission key, or, after group(name), for inheriting that group. */
    private static InheritanceNode.Builder builder(String key) {
        return proxy(InheritanceNode.Builder.class, Map.of(
            "group", a -> builder("group." + a[0]),
            "build", a -> proxy(InheritanceNode.class, Map.of("getKey", b -> key))));
    }

    /** TRUE when the holder has the permission or inherits a group that has it. */
    private static Tristate check(Set<String> nodes, String permission) {
        for (String node : nodes) {
            if (node.equals(permission) || node.startsWith("group.")
                    && GROUPS.getOrDefault(node.substring("group.".length()), Set.of()).contains(permission)) {
                return Tristate.TRUE;
            }
        }
        return Tristate.UNDEFINED;
    }

    /** A completed future whose async stages run on LuckPerms' worker. */
    private static <T> CompletableFuture<T> done(T value) {
        CompletableFuture<T> future = new CompletableFuture<>() {
            @Override
            public Executor defaultExecutor() {
                return WORKER;
            }
        };
        future.complete(value);
        return future;
    }

    /** An implementation of a LuckPerms interface that answers the named methods only. */
    private static <T> T proxy(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            Function<Object[], Object> answer = answers.get(method.getName());
            if (answer == null) throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            return answer.apply(args);
        }));
    }
}
