// Stand-in for Brigadier: a parsed command, or the error that stopped its parse.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record ParseResults<S>(CommandContext<S> context, CommandSyntaxException error) {
}
