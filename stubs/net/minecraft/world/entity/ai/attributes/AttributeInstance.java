// Stand-in for the Minecraft host: an entity's attribute, its base value plus its ADDITION modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
    }

    public double getValue() {
        // Sums base and modifiers unclamped, where Minecraft clamps to the attribute's range.
        return attribute.base() + modifiers.values().stream().mapToDouble(AttributeModifier::getAmount).sum();
    }

    public AttributeModifier getModifier(UUID id) {
        return modifiers.get(id);
    }

    public void removeModifier(UUID id) {
        modifiers.remove(id);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }
}
