/*
 * Keeps two per-waypoint client positions keyed by saved block position: a target set through
 * updatePosition, and a displayed position that getPosition eases toward the target on each call.
 * clear empties both maps together.
 */
package dranevo.sablewp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class ClientWaypointCache {

    /**
     * Concurrent maps let updatePosition and getPosition run on different threads without external
     * locking.
     */
    private static final Map<BlockPos, Vec3> TARGET_POS_CACHE = new ConcurrentHashMap<>();
    private static final Map<BlockPos, Vec3> DISPLAY_POS_CACHE = new ConcurrentHashMap<>();

    // Доля расстояния до цели, проходимая отображаемой позицией за один запрос
    private static final float SMOOTH_FACTOR = 0.025f;

    public static void updatePosition(BlockPos pos, Vec3 realWorldPos) {
        TARGET_POS_CACHE.put(pos, realWorldPos);
    }

    public static Vec3 getPosition(BlockPos pos) {
        Vec3 target = TARGET_POS_CACHE.get(pos);
        // With no target yet, the block centre becomes the target, so later calls ease from it
        // until an update replaces it.
        if (target == null) {
            target = Vec3.atCenterOf(pos);
            TARGET_POS_CACHE.put(pos, target);
        }

        Vec3 current = DISPLAY_POS_CACHE.get(pos);

        // Snap when nothing is displayed yet or the gap exceeds 30 blocks (squared distance above
        // 900), so a large jump shows at once instead of drifting over many calls.
        if (current == null || current.distanceToSqr(target) > 30 * 30) {
            DISPLAY_POS_CACHE.put(pos, target);
            return target;
        }

        // Within 0.01 blocks (squared 0.0001) the target is returned directly and the stored
        // display position is left as is.
        if (current.distanceToSqr(target) < 0.0001) return target;

        // Each call covers 2.5% of the remaining gap: current x 0 and target x 10 give 0.25, then
        // 0.49375, so the speed depends on how often this is called.
        double newX = current.x + (target.x - current.x) * SMOOTH_FACTOR;
        double newY = current.y + (target.y - current.y) * SMOOTH_FACTOR;
        double newZ = current.z + (target.z - current.z) * SMOOTH_FACTOR;

        Vec3 smoothed = new Vec3(newX, newY, newZ);
        DISPLAY_POS_CACHE.put(pos, smoothed);
        return smoothed;
    }

    public static void clear() {
        TARGET_POS_CACHE.clear();
        DISPLAY_POS_CACHE.clear();
    }
}
