/*
 * Lists the stats the twins can exchange. For each, it gives the attribute behind it plus command
 * templates to read or change it. Six entries wrap a vanilla attribute directly. EXPERIENCE has
 * none, and REACH is looked up by name in the Forge registry on each call. getCommand returns text
 * with __SELECTOR__, __UUID__, __NAME__ and __TO_SET__ placeholders, which the caller must replace
 * before running it.
 */
package me.melnevan.origins.twins;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public enum TwinExchangeAttribute {
    HEALTH(Attributes.f_22276_), // Max HP
    MOVEMENT_SPEED(Attributes.f_22279_),
    ARMOR(Attributes.f_22284_),
    ARMOR_TOUGHNESS(Attributes.f_22285_),
    ATTACK_STRENGTH(Attributes.f_22281_),
    ATTACK_SPEED(Attributes.f_22283_),
    EXPERIENCE, // Special handling required (no direct attribute)
    REACH;  // Requires Reach-Entity-Attributes mod

    /**
     * Null for EXPERIENCE and REACH. REACH is resolved in getAttribute instead.
     */
    private final Attribute attribute;

    TwinExchangeAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    /**
     * Used by EXPERIENCE and REACH, which have no attribute given at construction.
     */
    TwinExchangeAttribute() {
        this.attribute = null;
    }

    /**
     * EXPERIENCE returns null, so callers must handle it. REACH returns whatever the Forge
     * registry holds for "reach-entity-attributes:reach" at call time, which depends on whether
     * that mod is present.
     */
    public Attribute getAttribute() {
        if (this == REACH) {
            return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("reach-entity-attributes", "reach"));
        }
        return attribute;
    }

    /**
     * Example: ARMOR_TOUGHNESS becomes "ARMOR TOUGHNESS", then "armor toughness", then
     * replaceFirst("a", "A") gives "Armor toughness". The lowered text starts with the target
     * letter, so the first match is always index 0.
     */
    public String getHumanReadable() {
        return this.name().replace("_", " ")
                .toLowerCase()
                .replaceFirst(this.name().substring(0, 1).toLowerCase(), this.name().substring(0, 1).toUpperCase());
    }

    /**
     * With get = true the result reads the current value; with false it writes. The attribute
     * forms add a modifier of __TO_SET__ on top of the base value, while EXPERIENCE uses xp set,
     * which replaces the level count.
     */
    public String getCommand(boolean get) {
        // Replace placeholders: __SELECTOR__, __UUID__, __NAME__, __TO_SET__
        switch (this) {
            // Health, speed, armor, toughness, attack damage and attack speed all share one
            // pattern and differ only in the attribute id.
            case HEALTH:
                if (get) {
                    return "attribute __SELECTOR__ minecraft:generic.max_health get";
                } else {
                    return "attribute __SELECTOR__ minecraft:generic.max_health modifier add __UUID__ __NAME__ __TO_SET__ add";
                }
            case MOVEMENT_SPEED:
                if (get) {
                    return "attribute __SELECTOR__ minecraft:generic.movement_speed get";
                } else {
                    return "attribute __SELECTOR__ minecraft:generic.movement_speed modifier add __UUID__ __NAME__ __TO_SET__ add";
                }
            case ARMOR:
                if (get) {
                    return "attribute __SELECTOR__ minecraft:generic.armor get";
                } else {
                    return "attribute __SELECTOR__ minecraft:generic.armor modifier add __UUID__ __NAME__ __TO_SET__ add";
                }
            case ARMOR_TOUGHNESS:
                if (get) {
                    return "attribute __SELECTOR__ minecraft:generic.armor_toughness get";
                } else {
                    return "attribute __SELECTOR__ minecraft:generic.armor_toughness modifier add __UUID__ __NAME__ __TO_SET__ add";
                }
            case ATTACK_STRENGTH:
                if (get) {
                    return "attribute __SELECTOR__ minecraft:generic.attack_damage get";
                } else {
                    return "attribute __SELECTOR__ minecraft:generic.attack_damage modifier add __UUID__ __NAME__ __TO_SET__ add";
                }
            case ATTACK_SPEED:
                if (get) {
                    return "attribute __SELECTOR__ minecraft:generic.attack_speed get";
                } else {
                    return "attribute __SELECTOR__ minecraft:generic.attack_speed modifier add __UUID__ __NAME__ __TO_SET__ add";
                }
            case EXPERIENCE:
                if (get) {
                    // Queries levels, not experience points, matching the levels unit used by the
                    // set form.
                    return "xp query __SELECTOR__ levels";
                } else {
                    return "xp set __SELECTOR__ __TO_SET__ levels";
                }
            case REACH:
                if (get) {
                    // Names the attribute by its id, so the command only works on servers where
                    // that id exists.
                    return "attribute __SELECTOR__ reach-entity-attributes:reach get";
                } else {
                    return "attribute __SELECTOR__ reach-entity-attributes:reach modifier add __UUID__ __NAME__ __TO_SET__ add";
                }
        }
        // This should never happen
        return "";
    }
}
