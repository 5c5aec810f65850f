// Stand-in for the Minecraft host: the player attributes, by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes {
    public static final Map<String, Attribute> ALL = new LinkedHashMap<>();
    public static final Attribute f_22276_ = add("generic.max_health", 20);
    /**
     * This and attack damage use player bases; Minecraft's attribute defaults are 0.7 and 2.
     */
    public static final Attribute f_22279_ = add("generic.movement_speed", 0.1);
    public static final Attribute f_22284_ = add("generic.armor", 0);
    public static final Attribute f_22285_ = add("generic.armor_toughness", 0);
    public static final Attribute f_22281_ = add("generic.attack_damage", 1);
    public static final Attribute f_22283_ = add("generic.attack_speed", 4);

    private static Attribute add(String name, double base) {
        Attribute attribute = new Attribute(name, base);
        ALL.put("minecraft:" + name, attribute);
        return attribute;
    }
}
