// Stand-in for Forge: the tick events, each posted at START and END.
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;

/**
 * Carries no side or type field, unlike Forge's tick events.
 */
public class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class PlayerTickEvent extends TickEvent {
        public final ServerPlayer player;

        public PlayerTickEvent(Phase phase, ServerPlayer player) {
            super(phase);
            this.player = player;
        }
    }
}
