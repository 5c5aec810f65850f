// Stand-in for Forge: the mod-bus event that registers key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import standin.Launcher;

public class RegisterKeyMappingsEvent {
    public void register(KeyMapping mapping) {
        Launcher.KEYS.add(mapping);
    }
}
