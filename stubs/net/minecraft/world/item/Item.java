// Stand-in for Minecraft's Item: stack size, food or not, and the block it places.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class Item {
    final int maxStackSize;
    final Food food;
    public final Block block;

    public Item(int maxStackSize, boolean edible, Block block) {
        this.maxStackSize = maxStackSize;
        this.food = edible ? new Food() : null;
        this.block = block;
    }

    public record Food() {
    }
}
