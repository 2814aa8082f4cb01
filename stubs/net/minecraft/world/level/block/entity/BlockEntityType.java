// Stand-in for Minecraft's BlockEntityType (named by the unstarted throwableropeconnector registry).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
