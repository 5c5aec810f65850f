// Stand-in for the Minecraft host: a named tag compound (values kept as Java objects).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public String getString(String key) {
        return values.getOrDefault(key, "").toString();
    }

    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public boolean contains(String key, int type) {
        Object value = values.get(key);
        // Types other than list and compound only test presence here, whereas the game also
        // matches the tag type.
        return type == 9 ? value instanceof ListTag : type == 10 ? value instanceof CompoundTag : value != null;
    }

    public void m_128359_(String key, String value) {
        putString(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128365_(String key, CompoundTag value) {
        put(key, value);
    }

    public String m_128461_(String key) {
        return getString(key);
    }

    public int m_128451_(String key) {
        // A non-integer value throws ClassCastException here, where the game's getInt gives 0.
        return (Integer) values.getOrDefault(key, 0);
    }

    public float m_128457_(String key) {
        return (Float) values.getOrDefault(key, 0f);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public void m_128473_(String key) {
        values.remove(key);
    }
}
