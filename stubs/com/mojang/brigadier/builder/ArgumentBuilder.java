// Stand-in for Brigadier: a command node, literal (no type) or argument (parsed by its type).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final Function<String, ?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    public Command<S> command;

    public ArgumentBuilder(String name, Function<String, ?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * The first passing child in registration order wins, with no backtracking; Brigadier prefers
     * a matching literal over argument nodes.
     */
    public ArgumentBuilder<S> child(String token, S source, Map<String, Object> arguments) {
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null) {
                if (child.name.equals(token)) return child;
            } else {
                try {
                    arguments.put(child.name, child.type.apply(token));
                    return child;
                } catch (RuntimeException ignored) {
                }
            }
        }
        return null;
    }
}
