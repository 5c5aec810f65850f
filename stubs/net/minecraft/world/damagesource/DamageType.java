// Stand-in for the Minecraft host: a damage type.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
