// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public Item item;

    /**
     * Null until item is set; the game gives air for a block with no item.
     */
    public Item asItem() { return item; }

    public BlockState defaultBlockState() { return new BlockState(this); }
}
