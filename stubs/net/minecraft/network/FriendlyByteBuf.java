// Stand-in for the Minecraft host: a packet buffer (the mod's packet has no payload).
package net.minecraft.network;

public class FriendlyByteBuf {
}
