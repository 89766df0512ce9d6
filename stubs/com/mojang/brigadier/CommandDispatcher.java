// Stand-in for Brigadier's CommandDispatcher: the command tree, run and completed word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        // A literal with the same name replaces the earlier child here, whereas Brigadier merges
        // the two nodes.
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Splitting on single spaces gives each argument exactly one word, unlike Brigadier, where
        // quoted and greedy strings span spaces.
        Command<S> command = parse(input.split(" "), source, arguments).getCommand();
        if (command == null) throw unknown(input);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** The completions for the last, partial word of a command line. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source)
            throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        // A word before the last that no node takes throws here, whereas Brigadier's completion
        // returns empty suggestions.
        CommandNode<S> node = parse(Arrays.copyOf(words, words.length - 1), source, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder();
        node.suggest(words[words.length - 1], new CommandContext<>(source, arguments), builder);
        return builder.buildFuture();
    }

    private CommandNode<S> parse(String[] words, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (String word : words) {
            node = node.child(word, source, arguments);
            if (node == null) throw unknown(String.join(" ", words));
        }
        return node;
    }

    private static CommandSyntaxException unknown(String line) {
        return new CommandSyntaxException("Unknown or incomplete command: " + line + "<--[HERE]");
    }
}
