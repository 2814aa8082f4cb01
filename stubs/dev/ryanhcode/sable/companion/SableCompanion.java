// Stand-in for Sable's companion API: the sub-levels that the host adds to a level, each a box of
// block positions with an id and a pose; getContaining finds the one holding a position.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();

    private final Map<Level, List<SubLevel>> subLevels = new WeakHashMap<>();

    public synchronized SubLevel add(Level level, BlockPos min, BlockPos max) {
        SubLevel subLevel = level.isClientSide ? new ClientSubLevel(min, max) : new SubLevel(min, max);
        subLevels.computeIfAbsent(level, key -> new CopyOnWriteArrayList<>()).add(subLevel);
        return subLevel;
    }

    public synchronized void remove(Level level, SubLevel subLevel) {
        subLevels.getOrDefault(level, List.of()).remove(subLevel);
    }

    public synchronized SubLevelAccess getContaining(Level level, BlockPos pos) {
        for (SubLevel subLevel : subLevels.getOrDefault(level, List.of())) {
            if (subLevel.contains(pos)) return subLevel;
        }
        return null;
    }

    public static class SubLevel implements SubLevelAccess {
        private final UUID id = UUID.randomUUID();
        private final BlockPos min;
        private final BlockPos max;
        public final Pose3d pose = new Pose3d();

        SubLevel(BlockPos min, BlockPos max) {
            this.min = min;
            this.max = max;
        }

        boolean contains(BlockPos pos) {
            return pos.getX() >= min.getX() && pos.getX() <= max.getX() && pos.getY() >= min.getY()
                    && pos.getY() <= max.getY() && pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
        }

        @Override
        public Pose3dc logicalPose() { return pose; }

        @Override
        public UUID getUniqueId() { return id; }
    }

    static class ClientSubLevel extends SubLevel implements ClientSubLevelAccess {
        ClientSubLevel(BlockPos min, BlockPos max) { super(min, max); }

        @Override
        public Pose3dc renderPose(float partialTick) { return pose; }
    }
}
