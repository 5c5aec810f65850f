/*
 * Moves players into a purgatory dimension and back, remembering where they came from.
 * storePosition records the dimension, block position and facing in a static UUID map and in the
 * player's persistent data. teleportFromPurgatory tries the persistent copy first, then the map,
 * then a spawn point, and clears both copies. Going in sets invulnerability and the "in_purgatory"
 * tag. Returning removes the tag and clears invulnerability after a delay of 50 through
 * TaskScheduler, or at once when nothing was stored.
 */
package me.melnevan.origins.twins;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.melnevan.origins.utils.TaskScheduler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PurgatoryManager {

    /**
     * Key of the purgatory level. If the server has no level under this key, teleportToPurgatory
     * does nothing.
     */
    public static final ResourceKey<Level> PURGATORY_DIMENSION =
            ResourceKey.m_135785_(Registries.f_256858_, // Provide the DIMENSION registry key with a type of Level
                    new ResourceLocation("trw_origins", "twins_purgatory"));

    /**
     * In-memory copy keyed by player UUID. Nothing here saves it, so after a restart only the
     * persistent-data copy remains.
     */
    private static final Map<UUID, StoredPosition> storedPositions = new HashMap<>();

    /**
     * Snapshot of where a player stood. The position is whole blocks, so fractional coordinates
     * are lost and the return lands on the block centre.
     */
    public static class StoredPosition {
        public final ResourceKey<Level> dimension;
        public final BlockPos position;
        public final float yaw;
        public final float pitch;

        public StoredPosition(ResourceKey<Level> dimension, BlockPos position, float yaw, float pitch) {
            this.dimension = dimension;
            this.position = position;
            this.yaw = yaw;
            this.pitch = pitch;
        }

        /**
         * Writes the dimension id as a string and the coordinates as ints under six keys, which
         * load reads back.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("dimension", dimension.m_135782_().toString());
            tag.m_128405_("x", position.m_123341_());
            tag.m_128405_("y", position.m_123342_());
            tag.m_128405_("z", position.m_123343_());
            tag.m_128350_("yaw", yaw);
            tag.m_128350_("pitch", pitch);
            return tag;
        }

        public static StoredPosition load(CompoundTag tag) {
            // The stored string must form a valid resource location, or construction throws.
            ResourceLocation dimLoc = new ResourceLocation(tag.m_128461_("dimension"));
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
            BlockPos pos = new BlockPos(
                    tag.m_128451_("x"),
                    tag.m_128451_("y"),
                    tag.m_128451_("z")
            );
            float yaw = tag.m_128457_("yaw");
            float pitch = tag.m_128457_("pitch");
            return new StoredPosition(dimension, pos, yaw, pitch);
        }
    }

    public static void storePosition(ServerPlayer player) {
        // Skipped while the player is already in purgatory, so a repeat call cannot overwrite the
        // real return point with a purgatory location.
        if (!isInPurgatory(player)) {
            StoredPosition pos = new StoredPosition(
                    player.m_9236_().m_46472_(),
                    player.m_20183_(),
                    player.m_146908_(),
                    player.m_146909_()
            );
            // Kept twice: the map for direct lookup, and the persistent tag, which is saved with
            // the player's data.
            storedPositions.put(player.m_20148_(), pos);
            CompoundTag persistent = player.getPersistentData();
            persistent.m_128365_("trw_twins_stored_pos", pos.save());
        }
    }

    public static void teleportToPurgatory(ServerPlayer player) {
        ServerLevel purgatory = player.m_20194_().m_129880_(PURGATORY_DIMENSION);
        if (purgatory != null) {
            // Must run before the teleport. Afterwards the player's level is purgatory, and
            // storePosition would skip.
            storePosition(player);
            // Teleport high in the sky
            player.m_8999_(purgatory, 0.5, 100, 0.5, 0, 0);
            player.m_20049_("in_purgatory");
            player.m_20331_(true); // Make invulnerable while in purgatory
        }
    }

    public static void teleportFromPurgatory(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        StoredPosition storedPos = null;

        // The persistent copy is tried first because the map can be empty after a restart while
        // the player's saved data still holds the point.
        if (persistent.m_128441_("trw_twins_stored_pos")) {
            storedPos = StoredPosition.load(persistent.m_128469_("trw_twins_stored_pos"));
        } else if (storedPositions.containsKey(player.m_20148_())) {
            storedPos = storedPositions.get(player.m_20148_());
        }

        if (storedPos != null) {
            // Stay invulnerable during the teleport
            player.m_20331_(true);

            // Try to teleport to stored position
            ServerLevel targetLevel = player.m_20194_().m_129880_(storedPos.dimension);
            if (targetLevel != null) {
                // Example: stored block (10, 64, -3) returns the player to (10.5, 64, -2.5) with
                // the saved yaw and pitch.
                player.m_8999_(
                        targetLevel,
                        storedPos.position.m_123341_() + 0.5,
                        storedPos.position.m_123342_(),
                        storedPos.position.m_123343_() + 0.5,
                        storedPos.yaw,
                        storedPos.pitch
                );

                // Remove invulnerability after a delay
                TaskScheduler.schedule(50, () -> {
                    // The lambda holds this player object and clears invulnerability on it once
                    // the delay ends.
                    player.m_20331_(false);
                });
            } else {
                // Fallback to spawn
                teleportToSpawn(player);
                // Remove invulnerability after a delay
                TaskScheduler.schedule(50, () -> {
                    // Uses the same delay as a normal return, even though the player is sent to a
                    // spawn point.
                    player.m_20331_(false);
                });
            }

            // Both copies are removed only when a point was found, so a later call cannot reuse an
            // old location.
            storedPositions.remove(player.m_20148_());
            persistent.m_128473_("trw_twins_stored_pos");
        } else {
            // Fallback to spawn point
            teleportToSpawn(player);
            // With no stored point, invulnerability is cleared at once, without the delay.
            player.m_20331_(false);
        }

        // Runs on every path, including the spawn fallbacks.
        player.m_20137_("in_purgatory");
    }

    private static void teleportToSpawn(ServerPlayer player) {
        // Both branches land centred on the block with yaw and pitch 0: at the respawn point in its
        // own level, else at the overworld's spawn.
        ServerLevel overworld = player.m_20194_().m_129783_();
        // Checked for null below. If either the point or its level is missing, the overworld spawn
        // is used instead.
        BlockPos spawnPos = player.m_8961_();
        ServerLevel spawnLevel = player.m_20194_().m_129880_(player.m_8963_());

        if (spawnPos != null && spawnLevel != null) {
            player.m_8999_(
                    spawnLevel,
                    spawnPos.m_123341_() + 0.5,
                    spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5,
                    0, 0
            );
        } else {
            // Ultimate fallback to world spawn
            BlockPos worldSpawn = overworld.m_220360_();
            player.m_8999_(
                    overworld,
                    worldSpawn.m_123341_() + 0.5,
                    worldSpawn.m_123342_(),
                    worldSpawn.m_123343_() + 0.5,
                    0, 0
            );
        }
    }

    public static boolean isInPurgatory(ServerPlayer player) {
        // Compares only the current level's key and never reads the "in_purgatory" tag.
        return player.m_9236_().m_46472_().equals(PURGATORY_DIMENSION);
    }

    public static void clearStoredPosition(UUID playerUuid) {
        // Removes only the map entry. The persistent-data copy stays, and teleportFromPurgatory
        // still uses it.
        storedPositions.remove(playerUuid);
    }
}
