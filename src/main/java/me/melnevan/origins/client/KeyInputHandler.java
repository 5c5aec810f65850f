/*
 * On each client tick, checks the change-attribute key and sends an empty
 * TwinsChangeAttributePacket to the server over the twins channel. It sends at most one packet per
 * 500 ms of wall-clock time.
 */
package me.melnevan.origins.client;

import me.melnevan.origins.network.TwinsChangeAttributePacket;
import me.melnevan.origins.network.TwinsNetworkHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trw_origins", value = Dist.CLIENT)
public class KeyInputHandler {

    /**
     * Time in milliseconds of the last packet sent. It starts at 0, so the first press always
     * passes the cooldown.
     */
    private static long lastPressTime = 0;
    private static final long COOLDOWN_MS = 500; // 500ms cooldown

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase reaches the key check, so input is read once per tick instead of
        // twice.
        if (event.phase == TickEvent.Phase.END) {
            return;
        }

        if (KeyBindings.TWINS_CHANGE_ATTRIBUTE_KEY.m_90859_()) {
            long currentTime = System.currentTimeMillis();
            // Example: presses at 1000 and 1300 ms give 300 < 500, so the second is dropped and
            // lastPressTime stays 1000. A press at 1500 ms then passes.
            if (currentTime - lastPressTime >= COOLDOWN_MS) {
                lastPressTime = currentTime;
                TwinsNetworkHandler.INSTANCE.sendToServer(new TwinsChangeAttributePacket());
            }
        }
    }
}
