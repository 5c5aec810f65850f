/*
 * Wire format and handler for a key-press packet: encode writes nothing, decode returns a new
 * instance, and handle passes the sending player to TwinManager.cycleAttributeExchange.
 */
package me.melnevan.origins.network;

import java.util.function.Supplier;

import me.melnevan.origins.twins.TwinManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client when the change-attribute key is pressed. It carries no payload.
 */
public class TwinsChangeAttributePacket {
    public static void encode(TwinsChangeAttributePacket packet, FriendlyByteBuf buffer) {
    }

    public static TwinsChangeAttributePacket decode(FriendlyByteBuf buffer) {
        return new TwinsChangeAttributePacket();
    }

    public static void handle(TwinsChangeAttributePacket packet, Supplier<NetworkEvent.Context> context) {
        // enqueueWork defers the change to the main server thread instead of running it on the
        // network thread.
        context.get().enqueueWork(() -> TwinManager.cycleAttributeExchange(context.get().getSender()));
        context.get().setPacketHandled(true);
    }
}
