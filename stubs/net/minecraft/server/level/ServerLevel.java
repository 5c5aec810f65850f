// Stand-in for the Minecraft host: a level on the server.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return server.dataStorage;
    }

    /**
     * Spawn is always 0, 64, 0 here, unlike the game's saved spawn.
     */
    public BlockPos m_220360_() {
        return new BlockPos(0, 64, 0);
    }
}
