// Stand-in for the Minecraft host: the command dispatcher, with the vanilla xp command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Function;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Only xp query and set with levels exist here; the game's command also has add, points and
     * multiple targets.
     */
    public Commands() {
        dispatcher.register(literal("xp").requires(source -> source.m_6761_(2))
                .then(literal("query").then(m_82129_("target", EntityArgument.m_91466_())
                        .then(literal("levels").executes(context -> {
                            ServerPlayer player = EntityArgument.m_91474_(context, "target");
                            context.getSource().m_288197_(() -> Component.literal(
                                    player.m_6302_() + " has " + player.experienceLevel + " experience levels"), false);
                            return player.experienceLevel;
                        }))))
                .then(literal("set").then(m_82129_("target", EntityArgument.m_91466_())
                        .then(m_82129_("amount", Integer::parseInt).then(literal("levels").executes(context -> {
                            ServerPlayer player = EntityArgument.m_91474_(context, "target");
                            player.experienceLevel = context.getArgument("amount", Integer.class);
                            context.getSource().m_288197_(() -> Component.literal(
                                    "Set " + player.experienceLevel + " experience levels on " + player.m_6302_()), false);
                            return 1;
                        }))))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static ArgumentBuilder<CommandSourceStack> m_82129_(String name, Function<String, ?> type) {
        return new ArgumentBuilder<>(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }
}
