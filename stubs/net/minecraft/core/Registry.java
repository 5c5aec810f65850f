// Stand-in for the Minecraft host: the damage type registry, read from data/<ns>/damage_type/ on the class path.
package net.minecraft.core;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import standin.Launcher;

public class Registry<T> {
    @SuppressWarnings("unchecked")
    public T m_246971_(ResourceKey<T> key) {
        JsonObject json = Launcher.data(key.registry().path(), key.location());
        if (json == null) throw new IllegalStateException("Missing key in " + key.registry() + ": " + key.location());
        return (T) new DamageType(json.get("message_id").getAsString());
    }
}
