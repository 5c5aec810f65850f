// Stand-in for the Minecraft host: a status effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
