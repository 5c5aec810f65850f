// Stand-in for Forge: the registries the mod looks up.
package net.minecraftforge.registries;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ForgeRegistries {
    public static final IForgeRegistry<Attribute> ATTRIBUTES = id -> Attributes.ALL.get(id.toString());
}
