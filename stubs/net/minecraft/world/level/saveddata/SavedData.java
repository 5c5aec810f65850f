// Stand-in for the Minecraft host: data saved with the world when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public boolean dirty;

    public abstract CompoundTag save(CompoundTag tag);

    public void setDirty() {
        dirty = true;
    }
}
