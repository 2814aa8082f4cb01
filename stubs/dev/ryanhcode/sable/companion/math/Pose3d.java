// Stand-in for Sable's pose: turns a local position about the rotation point by the orientation,
// then places the rotation point at the position.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class Pose3d implements Pose3dc {
    public final Vector3d position = new Vector3d();
    public final Quaterniond orientation = new Quaterniond();
    public final Vector3d rotationPoint = new Vector3d();

    @Override
    public Vector3d transformPosition(Vector3d local) {
        return local.sub(rotationPoint).rotate(orientation).add(position);
    }
}
