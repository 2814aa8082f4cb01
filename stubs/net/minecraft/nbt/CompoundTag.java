// Stand-in for Minecraft's CompoundTag: named values; a missing or differently typed one reads as
// its type's default.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public boolean contains(String key) { return values.containsKey(key); }
    public void putString(String key, String value) { values.put(key, value); }
    public String getString(String key) { return get(key, String.class, ""); }
    public void putInt(String key, int value) { values.put(key, value); }
    /**
     * Only a value put as an int reads back here; Minecraft reads any numeric tag as an int,
     * booleans included.
     */
    public int getInt(String key) { return get(key, Integer.class, 0); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public boolean getBoolean(String key) { return get(key, Boolean.class, false); }
    public void putUUID(String key, UUID value) { values.put(key, value); }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return get(key, UUID.class, null); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public CompoundTag getCompound(String key) { return get(key, CompoundTag.class, new CompoundTag()); }

    /** Only the compound type is held: a list of other elements reads as empty. */
    public ListTag getList(String key, int type) {
        ListTag list = get(key, ListTag.class, new ListTag());
        return type == TAG_COMPOUND && list.stream().allMatch(CompoundTag.class::isInstance) ? list : new ListTag();
    }
}
