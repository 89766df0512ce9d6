// Stand-in for Brigadier's CommandNode: one word of a command, a literal or an argument, with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    /** null for a literal */
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final SuggestionProvider<S> suggestions;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                       SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    public Command<S> getCommand() {
        return command;
    }

    public void addChild(CommandNode<S> node) {
        children.put(node.name, node);
    }

    /** The child that takes this word for the source, its argument stored; null when none does. */
    public CommandNode<S> child(String word, S source, Map<String, Object> arguments) {
        for (CommandNode<S> child : children.values()) {
            // A node whose requirement fails does not exist for that source
            if (!child.requirement.test(source)) continue;
            if (child.type == null) {
                if (child.name.equals(word)) return child;
                continue;
            }
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                // the next child may take it
            }
        }
        return null;
    }

    /** Adds the completions of a partial last word: the literals the source may use, or the argument's provider. */
    public void suggest(String partial, CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        for (CommandNode<S> child : children.values()) {
            if (!child.requirement.test(context.getSource())) continue;
            if (child.type == null && child.name.startsWith(partial)) builder.suggest(child.name);
            if (child.suggestions != null) child.suggestions.getSuggestions(context, builder);
        }
    }
}
