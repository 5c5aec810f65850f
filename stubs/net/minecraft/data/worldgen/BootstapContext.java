// Stand-in for the Minecraft host: the data-generation context.
package net.minecraft.data.worldgen;

public interface BootstapContext<T> {
}
