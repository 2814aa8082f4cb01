/*
 * Maps a saved block position into world space when the block belongs to a Sable sub-level, by
 * transforming the block centre through the sub-level's pose. The server variant uses the logical
 * pose and remembers the last result per block; the client variant uses the interpolated render
 * pose, feeds ClientWaypointCache, and otherwise falls back to its smoothed value. Exceptions from
 * the Sable lookups are swallowed, so callers always get a position back. clearCache empties both
 * the local map and the client cache.
 */
package dranevo.sablewp;

import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public class SableUtils {

    /**
     * Last successfully transformed position per saved block, used when the sub-level or its pose
     * cannot be obtained.
     */
    private static final Map<BlockPos, Vec3> LAST_KNOWN_POS_CACHE = new ConcurrentHashMap<>();

    public static Vec3 getServerWorldPosition(Level level, BlockPos savedPos) {
        // Null inputs yield the origin rather than a block centre.
        if (level == null || savedPos == null) return Vec3.ZERO;
        Vec3 localVec = Vec3.atCenterOf(savedPos);

        try {
            // getContaining finds the sub-level holding this block, if any; a plain world block
            // gets null and falls through to the fallback.
            SubLevelAccess subLevel = SableCompanion.INSTANCE.getContaining(level, savedPos);

            if (subLevel != null) {
                Pose3dc pose = subLevel.logicalPose();

                if (pose != null) {
                    Vector3d transformedJOML = pose.transformPosition(new Vector3d(localVec.x, localVec.y, localVec.z));
                    Vec3 transformedVec = new Vec3(transformedJOML.x, transformedJOML.y, transformedJOML.z);
                    LAST_KNOWN_POS_CACHE.put(savedPos, transformedVec);
                    return transformedVec;
                }
            }
        } catch (Throwable ignored) { }

        // Fallback order: the last successful transform for this block, otherwise its
        // untransformed centre; a block at 10, 64, -3 with no cached entry yields 10.5, 64.5,
        // -2.5.
        return LAST_KNOWN_POS_CACHE.getOrDefault(savedPos, localVec);
    }

    public static Vec3 getWorldPositionHybrid(Level level, BlockPos savedPos, float partialTick) {
        if (level == null || savedPos == null) return Vec3.ZERO;
        Vec3 localVec = Vec3.atCenterOf(savedPos);

        try {
            SubLevelAccess subLevel = SableCompanion.INSTANCE.getContaining(level, savedPos);
            // Only client-side sub-level access offers renderPose; anything else goes to the cache
            // fallback.
            if (subLevel instanceof ClientSubLevelAccess clientSubLevel) {
                // partialTick interpolates between ticks so the result follows the sub-level
                // smoothly between frames.
                Pose3dc pose = clientSubLevel.renderPose(partialTick);
                if (pose != null) {
                    Vector3d transformedJOML = pose.transformPosition(new Vector3d(localVec.x, localVec.y, localVec.z));
                    Vec3 clientRealPos = new Vec3(transformedJOML.x, transformedJOML.y, transformedJOML.z);

                    // Обновляем кэш новой позицией
                    ClientWaypointCache.updatePosition(savedPos, clientRealPos);
                    return clientRealPos;
                }
            }
        } catch (Throwable ignored) {}

        // Если не удалось получить позу корабля (корабль далеко или ошибка),
        // берем плавную позицию из кэша (которую обновляет сервер)
        return ClientWaypointCache.getPosition(savedPos);
    }

    public static UUID getSubLevelIdAt(Level level, BlockPos pos) {
        // Null covers bad input, a block outside any sub-level and a failed lookup alike; callers
        // cannot tell these apart.
        if (level == null || pos == null) return null;

        try {
            SubLevelAccess subLevel = SableCompanion.INSTANCE.getContaining(level, pos);
            if (subLevel == null) return null;

            // Возвращаем напрямую Java UUID
            return subLevel.getUniqueId();
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void clearCache() {
        LAST_KNOWN_POS_CACHE.clear();
        ClientWaypointCache.clear();
    }

}
