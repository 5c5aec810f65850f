/*
 * Declares two in-game key mappings for the twins features, defaulting to K and J in one shared
 * category. Both are registered with the client when the mod event bus fires the key-mapping
 * registration event. Other client code polls these same static instances, so they must be the
 * objects passed to register.
 */
package me.melnevan.origins.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "trw_origins", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindings {

    /**
     * Translation key for the category. Both mappings share it, so they are listed together.
     */
    public static final String KEY_CATEGORY = "key.categories.trw_origins";


    /**
     * Defaults to K. The IN_GAME conflict context limits it to play, so it is only checked against
     * other in-game keys.
     */
    public static final KeyMapping TWINS_CHANGE_ATTRIBUTE_KEY = new KeyMapping(
            "key.trw_origins.change_attribute",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            KEY_CATEGORY
    );


    /**
     * Defaults to J, with the same category and context as the key above.
     */
    public static final KeyMapping TWINS_DUAL_EXCHANGE_KEY = new KeyMapping(
            "key.trw_origins.dual_exchange",
            KeyConflictContext.IN_GAME,

            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            KEY_CATEGORY
    );

    /**
     * Runs on the client's MOD bus. Registering both mappings puts them into the controls options,
     * where players can rebind them.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TWINS_CHANGE_ATTRIBUTE_KEY);
        event.register(TWINS_DUAL_EXCHANGE_KEY);
    }
}
