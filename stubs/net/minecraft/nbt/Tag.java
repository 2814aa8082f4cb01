// Stand-in for Minecraft's NBT Tag: what a CompoundTag or ListTag may hold.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;
}
