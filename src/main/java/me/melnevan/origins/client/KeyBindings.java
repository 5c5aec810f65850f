package me.melnevan.origins.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class KeyBindings {

    public static final String KEY_CATEGORY = "key.categories.trw_origins";


    /**
     * Active only in-game. The defaults are K here and J below, and both are grouped under
     * KEY_CATEGORY.
     */
    public static final KeyMapping TWINS_CHANGE_ATTRIBUTE_KEY = new KeyMapping(
            "key.trw_origins.change_attribute",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            KEY_CATEGORY
    );


    public static final KeyMapping TWINS_DUAL_EXCHANGE_KEY = new KeyMapping(
            "key.trw_origins.dual_exchange",
            KeyConflictContext.IN_GAME,

            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            KEY_CATEGORY
    );
}
