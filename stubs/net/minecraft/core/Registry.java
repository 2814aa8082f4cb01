// Stand-in for Minecraft's registries: ids to entries and back.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <E extends T> E register(String id, E entry) {
        byId.put(ResourceLocation.parse(id), entry);
        keys.put(entry, ResourceLocation.parse(id));
        return entry;
    }

    public ResourceLocation getKey(T entry) { return keys.get(entry); }

    /**
     * Unknown ids give null here; Minecraft's item and block registries give air.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
}
