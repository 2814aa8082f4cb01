// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** An empty stack has no item, as the game's gives air. */
    public Item getItem() { return isEmpty() ? null : item; }
    /**
     * False for every empty stack, while in Minecraft an empty stack counts as air.
     */
    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public int getMaxStackSize() { return item == null ? 64 : item.maxStackSize; }
    public Item.Food getFoodProperties(LivingEntity entity) { return isEmpty() ? null : item.food; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    @Override
    public String toString() { return isEmpty() ? "empty" : count + " " + BuiltInRegistries.ITEM.getKey(item); }
}
