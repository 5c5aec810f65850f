// Stand-in for the Minecraft host: saved data by name, over the tags the world kept at its last stop.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, CompoundTag> savedTags;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> savedTags) {
        this.savedTags = savedTags;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> savedTags.containsKey(key) ? load.apply(savedTags.get(key)) : create.get());
    }

    /**
     * Saves into the given map, not to disk, so data lasts only while the process runs.
     */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.dirty) {
                savedTags.put(name, data.save(new CompoundTag()));
                data.dirty = false;
            }
        });
    }
}
