// Stand-in for the Minecraft host: what receives a command's messages.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component component);

    default boolean m_6999_() {
        return true;
    }

    default boolean m_7028_() {
        return true;
    }

    default boolean m_6102_() {
        return true;
    }
}
