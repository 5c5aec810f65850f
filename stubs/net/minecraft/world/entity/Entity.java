// Stand-in for the Minecraft host: an entity.
package net.minecraft.world.entity;

public abstract class Entity {
}
