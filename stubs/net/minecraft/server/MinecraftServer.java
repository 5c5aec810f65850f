// Stand-in for the Minecraft host: the server, its levels (the overworld and data/<ns>/dimension/ files), players, commands and saved data.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.Launcher;

public class MinecraftServer {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    public final DimensionDataStorage dataStorage;

    public MinecraftServer(Map<String, CompoundTag> savedTags) {
        dataStorage = new DimensionDataStorage(savedTags);
    }

    /**
     * Levels are built on first lookup, from the overworld key or a dimension data file, not
     * loaded at startup.
     */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.computeIfAbsent(key, k -> k.equals(OVERWORLD)
                || Launcher.data(k.registry().path(), k.location()) != null ? new ServerLevel(this, k) : null);
    }

    public ServerLevel overworld() {
        return m_129880_(OVERWORLD);
    }

    public ServerLevel m_129783_() {
        return overworld();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public PlayerList m_6846_() {
        return getPlayerList();
    }

    public Commands m_129892_() {
        return commands;
    }
}
