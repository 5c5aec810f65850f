// Stand-in for the Origins API: a player's origin per layer.
package io.github.edwinmindcraft.origins.api.capabilities;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface IOriginContainer {
    Map<ResourceLocation, ResourceKey<?>> getOrigins();

    static Optional<IOriginContainer> get(ServerPlayer player) {
        return Optional.of(() -> player.origins);
    }
}
