// Stand-in for Sable's SubLevelAccess: a sub-level with its id and its logical (server) pose.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.UUID;

public interface SubLevelAccess {
    Pose3dc logicalPose();

    UUID getUniqueId();
}
