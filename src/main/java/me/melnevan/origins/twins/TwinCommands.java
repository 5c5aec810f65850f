/*
 * Registers the /twins command tree when the Forge event bus fires command registration. "pair"
 * and "unpair" take player arguments and need permission level 2. "check" has no permission check
 * and reports the caller's twin. "internal" groups level-2 subcommands that run a TwinManager
 * action on the executing player. Each executor that finishes returns 1.
 */
package me.melnevan.origins.twins;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trw_origins")
public class TwinCommands {

    /**
     * Typed helper, so each literal becomes a builder for CommandSourceStack without writing the
     * generic at every call.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                literal("twins")
                        .then(literal("pair")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("player1", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("player2", EntityArgument.m_91466_())
                                                .executes(context -> {
                                                    // Each argument resolves to one ServerPlayer before
                                                    // any pairing happens.
                                                    ServerPlayer p1 = EntityArgument.m_91474_(context, "player1");
                                                    ServerPlayer p2 = EntityArgument.m_91474_(context, "player2");
                                                    // Feedback is sent only after pair returns normally.
                                                    TwinManager.pair(p1, p2);
                                                    // Passes true here and in unpair, but false in
                                                    // check.
                                                    context.getSource().m_288197_(
                                                            () -> Component.m_237113_(
                                                                    "Paired " + p1.m_6302_() + " and " + p2.m_6302_()
                                                            ),
                                                            true
                                                    );
                                                    return 1;
                                                })
                                        )
                                )
                        )
                        .then(literal("unpair")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> {
                                            ServerPlayer p = EntityArgument.m_91474_(context, "player");
                                            // Acts only on the named player. Any effect on the
                                            // former twin depends on TwinManager.
                                            TwinManager.unpair(p);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Unpaired " + p.m_6302_()),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )
                        .then(literal("check")
                                .executes(context -> {
                                    // This branch sets no requirement, but the executor looks up
                                    // the twin by the caller's UUID, so the source must be a
                                    // player.
                                    ServerPlayer player = context.getSource().m_81375_();
                                    // Searches the server's online player list. If the twin's UUID
                                    // is not found, the result is null, so an offline twin is also
                                    // reported as "no twin".
                                    ServerPlayer twin = player.m_20194_().m_6846_()
                                            .m_11259_(TwinManager.getTwin(player.m_20148_()));

                                    if (twin != null) {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_("Your twin is " + twin.m_6302_()),
                                                false
                                        );
                                    } else {
                                        context.getSource().m_288197_(
                                                () -> Component.m_237113_("You have no twin paired."),
                                                false
                                        );
                                    }
                                    return 1;
                                })

                        )
                        // Internal subcommands, restricted to permission level 2
                        .then(literal("internal")
                                .requires(source -> source.m_6761_(2))
                                .then(literal("teleport_to_twin")
                                        .executes(context -> {
                                            // Each internal action acts on the player running the
                                            // command, not on a named target.
                                            TwinManager.teleportToTwin(context.getSource().m_81375_());
                                            return 1;
                                        })
                                )
                                .then(literal("life_transfer")
                                        .executes(context -> {
                                            TwinManager.lifeTransfer(context.getSource().m_81375_());
                                            return 1;
                                        })
                                )
                                .then(literal("dual_exchange")
                                        .executes(context -> {
                                            TwinManager.dualExchange(context.getSource().m_81375_());
                                            return 1;
                                        })
                                )
                                .then(literal("shared_pain")
                                        .executes(context -> {
                                            return 1;
                                        })
                                )
                        )
        );
    }
}
