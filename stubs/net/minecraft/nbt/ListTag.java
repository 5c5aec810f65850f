// Stand-in for the Minecraft host: a list tag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Object> {
    public CompoundTag getCompound(int index) {
        return (CompoundTag) get(index);
    }
}
