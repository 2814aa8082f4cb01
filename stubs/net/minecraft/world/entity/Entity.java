// Stand-in for Minecraft's Entity: a thing in a level, with a position and NeoForge's persistent
// data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected Level level;
    public Vec3 position = Vec3.ZERO;
    public UUID uuid = UUID.randomUUID();
    public CompoundTag persistentData = new CompoundTag();

    public Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData; }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    /**
     * Removes the entity from level.entities at once, so discarding it inside a for-each over that
     * list throws.
     */
    public void discard() { level.entities.remove(this); }
}
