// Stand-in for the Minecraft dedicated server's start: starts LuckPerms, loads the mods, then plays console lines.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import me.lucko.luckperms.LuckPermsStandIn;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class Main {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        LuckPermsStandIn.enable();
        FabricLoaderImpl.INSTANCE.loadMods();
        MinecraftServer server = new MinecraftServer() { };
        System.out.println("Done. Lines: join|leave <name>; <name> /<command>; <name> tab /<partial>;"
            + " <name> move <x> <y> <z> [<world>]; <name> attack|use|useitem|interact|status;"
            + " <name> pickup <item> [<count>]; a console command; stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Here "stop" ends the loop before any dispatch, whereas the game's stop is a registered
        // command.
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                play(server, line);
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
            // Waiting on the LuckPerms worker after each line lets any async stages the line
            // started finish before the next line is read; the game does not wait.
            LuckPermsStandIn.awaitWorker();
        }
        System.out.println("Stopping the server");
    }

    private static void play(MinecraftServer server, String line) throws CommandSyntaxException {
        String[] words = line.split(" ");
        class_3324 players = server.method_3760();
        class_3222 player = players.byName(words[0]);
        if (words[0].equals("join")) {
            players.connect(words[1]);
        } else if (words[0].equals("leave")) {
            players.disconnect(players.byName(words[1]));
        } else if (player == null || words.length < 2) {
            server.method_3734().method_44252(server.method_3739(), line);
        } else if (words[1].startsWith("/")) {
            server.method_3734().method_44252(new class_2168(server, player), line.substring(words[0].length() + 1));
        } else {
            act(server, player, words, line);
        }
    }

    /** What a player does in the world, through the same events and entities as the game. */
    private static void act(MinecraftServer server, class_3222 player, String[] words, String line)
            throws CommandSyntaxException {
        class_3218 world = (class_3218) player.method_37908();
        class_1268 hand = class_1268.field_5808;
        String name = player.method_5477().getString();
        switch (words[1]) {
            case "tab" -> System.out.println(name + " suggestions: " + server.method_3734().getDispatcher()
                .getCompletionSuggestions(line.substring(line.indexOf('/') + 1), new class_2168(server, player))
                .join().getList());
            case "move" -> player.method_14251(words.length > 5 ? server.world(words[5]) : world,
                Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                player.method_36454(), player.method_36455());
            case "attack" -> report(name, "attack", AttackBlockCallback.EVENT.invoker()
                .interact(player, world, hand, player.method_24515(), class_2350.field_11036) == class_1269.field_5811);
            case "use" -> report(name, "use", UseBlockCallback.EVENT.invoker()
                .interact(player, world, hand, new class_3965()) == class_1269.field_5811);
            case "useitem" -> report(name, "useitem", UseItemCallback.EVENT.invoker()
                .interact(player, world, hand).result() == class_1269.field_5811);
            case "interact" -> report(name, "interact", UseEntityCallback.EVENT.invoker()
                .interact(player, world, hand, new class_1297(), new class_3966()) == class_1269.field_5811);
            case "pickup" -> {
                class_1542 item = new class_1542(world,
                    new class_1799(words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1));
                item.method_5694(player);
                report(name, "pickup", item.getStack().isEmpty());
            }
            case "status" -> status(player);
            default -> System.out.println("Unknown action: " + words[1]);
        }
    }

    private static void report(String name, String action, boolean done) {
        System.out.println(name + " " + action + ": " + (done ? "done" : "refused"));
    }

    private static void status(class_3222 player) {
        class_1661 inventory = player.method_31548();
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).isEmpty()) slots.add(i + ": " + inventory.method_5438(i));
        }
        System.out.println(player.method_5477().getString() + " in " + player.method_37908().method_27983().method_29177()
            + " at " + player.method_24515() + ", " + player.gameMode + ", inventory " + slots
            + ", luckperms " + new TreeSet<>(LuckPermsStandIn.nodes(player.method_5667())));
    }
}
