// Stand-in for Sable's ClientSubLevelAccess: a sub-level of a client level, with its render pose.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.Pose3dc;

public interface ClientSubLevelAccess extends SubLevelAccess {
    Pose3dc renderPose(float partialTick);
}
