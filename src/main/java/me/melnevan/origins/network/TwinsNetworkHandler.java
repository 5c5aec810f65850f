/*
 * Opens the "trw_origins:twins" channel and registers its single message type on it. register()
 * must run during setup, before INSTANCE carries any TwinsChangeAttributePacket.
 */
package me.melnevan.origins.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class TwinsNetworkHandler {
    /**
     * Client and server accept each other only when both report exactly this string. Change it
     * whenever a packet format changes.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("trw_origins", "twins"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are handed out in call order, so both sides must register in the same sequence. A second
     * register() call would add the same class again under id 1.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(
                packetId++,
                TwinsChangeAttributePacket.class,
                TwinsChangeAttributePacket::encode,
                TwinsChangeAttributePacket::decode,
                TwinsChangeAttributePacket::handle
        );
    }
}
