// Stand-in for the Minecraft host: an attribute and its base value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double base) {
}
