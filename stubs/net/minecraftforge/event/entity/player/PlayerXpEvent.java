// Stand-in for Forge: experience events of a player.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;

public class PlayerXpEvent extends PlayerEvent {
    public PlayerXpEvent(Entity player) {
        super(player);
    }

    /**
     * Not cancelable here, unlike Forge's pickup event.
     */
    public static class PickupXp extends PlayerXpEvent {
        private final ExperienceOrb orb;

        public PickupXp(Entity player, ExperienceOrb orb) {
            super(player);
            this.orb = orb;
        }

        public ExperienceOrb getOrb() {
            return orb;
        }
    }
}
