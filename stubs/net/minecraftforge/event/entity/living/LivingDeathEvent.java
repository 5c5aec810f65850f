// Stand-in for Forge: posted when an entity dies.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;

public class LivingDeathEvent extends LivingEvent {
    public LivingDeathEvent(Entity entity) {
        super(entity);
    }
}
