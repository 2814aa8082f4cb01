// Stand-in for Minecraft's ClientboundContainerSetSlotPacket: one inventory slot sent to a client.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack stack) {
}
