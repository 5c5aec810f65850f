// Stand-in for the Minecraft host: a level (dimension).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public class Level {
    /**
     * Fixed false here, unlike client levels in Minecraft.
     */
    public final boolean isClientSide = false;
    private final ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public RegistryAccess m_9598_() {
        return new RegistryAccess();
    }
}
