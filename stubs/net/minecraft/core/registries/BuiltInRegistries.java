// Stand-in for Minecraft's BuiltInRegistries: the items and blocks the mods' rules and the host name.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();

    static {
        // Only these few entries exist here; Minecraft registers every vanilla item and block.
        for (String id : new String[] {"blue_concrete", "red_concrete", "stone"}) {
            Block block = BLOCK.register("minecraft:" + id, new Block());
            block.item = ITEM.register("minecraft:" + id, new Item(64, false, block));
        }
        ITEM.register("minecraft:cooked_beef", new Item(64, true, null));
        ITEM.register("minecraft:bread", new Item(64, true, null));
        ITEM.register("minecraft:wind_charge", new Item(64, false, null));
        ITEM.register("minecraft:stick", new Item(64, false, null));
        ITEM.register("minecraft:iron_sword", new Item(1, false, null));
        ITEM.register("minecraft:iron_axe", new Item(1, false, null));
    }
}
