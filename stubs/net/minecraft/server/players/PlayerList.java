// Stand-in for the Minecraft host: the online players.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public ServerPlayer m_11259_(UUID id) {
        return getPlayer(id);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Matches names case-sensitively, unlike Minecraft, which ignores case.
        return players.values().stream().filter(player -> player.m_6302_().equals(name)).findFirst().orElse(null);
    }
}
