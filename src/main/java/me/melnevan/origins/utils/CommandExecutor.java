/*
 * Runs a server command string and returns the text it produces as a list of strings. An anonymous
 * CommandSource appends each message component it receives to a local list and is wrapped in a
 * CommandSourceStack at permission level 4 with no entity. The command is then parsed and executed
 * through the server's Brigadier dispatcher, and any thrown exception becomes an "Error:" line.
 */
package me.melnevan.origins.utils;

import com.mojang.brigadier.ParseResults;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandExecutor {
    /**
     * Returns an empty list when the command sends no messages and throws nothing.
     */
    public static List<String> executeCommand(MinecraftServer server, String command) {
        List<String> outputLines = new ArrayList<>();
        
        CommandSource collectingSource = new CommandSource() {
            @Override
            public void m_213846_(Component component) {
                // getString flattens the component to plain text, so styling is dropped.
                outputLines.add(component.getString());
            }

            @Override
            public boolean m_6999_() {
                return true; // Collect success output
            }

            @Override
            public boolean m_7028_() {
                return true; // Collect failure output
            }

            @Override
            public boolean m_6102_() {
                return false; // Don't inform admins
            }
        };
        
        CommandSourceStack sourceStack = new CommandSourceStack(
            collectingSource,
            Vec3.f_82478_, // position
            Vec2.f_82462_, // rotation
            server.m_129783_(), // world
            4, // permission level
            "CommandExecutor",
            Component.m_237113_("CommandExecutor"),
            server,
            null // entity
        );
        
        try {
            // Brigadier's parse does not throw on bad input; execute throws for unparsed input,
            // which lands in the catch.
            ParseResults<CommandSourceStack> parsed = server.m_129892_().m_82094_().parse(command, sourceStack);
            server.m_129892_().m_82094_().execute(parsed);
        } catch (Exception e) {
            // Report the error in the output list
            outputLines.add("Error: " + e.getMessage());
        }
        
        return outputLines;
    }
}
