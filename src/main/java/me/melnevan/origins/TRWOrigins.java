/*
 * Forge entry point; its constructor registers the mod's network packets via TwinsNetworkHandler.
 */
package me.melnevan.origins;

import me.melnevan.origins.network.TwinsNetworkHandler;

import net.minecraftforge.fml.common.Mod;

@Mod("trw_origins")
public class TRWOrigins {
    public TRWOrigins() {
        TwinsNetworkHandler.register();
    }
}
