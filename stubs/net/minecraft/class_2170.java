// Stand-in for Minecraft's CommandManager (class_2170): the server's dispatcher with the vanilla gamemode command.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment) {
        // Players of the stand-in server are not operators: only the console may change game modes
        dispatcher.register(method_9247("gamemode").requires(source -> !source.method_43737())
            .then(method_9244("gamemode", StringArgumentType.word())
                .then(method_9244("target", class_2186.method_9305()).executes(ctx -> {
                    String mode = StringArgumentType.getString(ctx, "gamemode");
                    if (!List.of("survival", "creative", "adventure", "spectator").contains(mode)) {
                        throw new CommandSyntaxException("Unknown game mode: " + mode);
                    }
                    class_3222 target = class_2186.method_9315(ctx, "target");
                    target.gameMode = mode;
                    ctx.getSource().sendMessage(class_2561.method_43470(
                        "Set " + target.method_5477().getString() + "'s game mode to " + mode));
                    return 1;
                }))));
        // What Fabric API adds to the game: the mods register their commands here
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line, with or without its leading slash; an error goes to the source. */
    public int method_44252(class_2168 source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendMessage(class_2561.method_43470("§c" + e.getMessage()));
            return 0;
        }
    }

    public enum class_5364 {
        DEDICATED
    }
}
