// Stand-in for the Minecraft host: an experience orb.
package net.minecraft.world.entity;

public class ExperienceOrb extends Entity {
    public int value;

    public ExperienceOrb(int value) {
        this.value = value;
    }
}
