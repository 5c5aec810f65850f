// Stand-in for Forge: posted before an entity takes damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class LivingHurtEvent extends LivingEvent {
    private final DamageSource source;
    /**
     * Unlike Forge, listeners cannot change or cancel the amount.
     */
    private final float amount;

    public LivingHurtEvent(Entity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }
}
