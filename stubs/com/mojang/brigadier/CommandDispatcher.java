// Stand-in for Brigadier: the command tree, its parse and its execution.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public ParseResults<S> parse(String command, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Tokens are split on spaces only, so quoted or greedy arguments cannot parse here, unlike
        // Brigadier's reader.
        for (String token : command.trim().split(" +")) {
            node = node.child(token, source, arguments);
            if (node == null) {
                return new ParseResults<>(null, new CommandSyntaxException("Unknown or incomplete command: " + command));
            }
        }
        return new ParseResults<>(new CommandContext<>(source, arguments, node.command), null);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error() != null) throw parse.error();
        if (parse.context().command() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return parse.context().command().run(parse.context());
    }
}
