// Stand-in for Minecraft's Explosion: its direct source and the blocks it is to break.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public record Explosion(Entity getDirectSourceEntity, List<BlockPos> getToBlow) {
}
