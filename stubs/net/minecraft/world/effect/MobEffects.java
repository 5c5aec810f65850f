// Stand-in for the Minecraft host: the effects the mod gives.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
}
