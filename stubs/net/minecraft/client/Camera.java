// Stand-in for Minecraft's Camera: position, and the look, up and left vectors of its rotation.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f look = new Vector3f(0, 0, 1);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f left = new Vector3f(1, 0, 0);

    public void setPosition(Vec3 position) { this.position = position; }

    /** Yaw 0 looks towards +z, yaw 90 towards -x; pitch 90 looks down. */
    public void setRotation(float yRot, float xRot) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        look.set(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        up.set(-Math.sin(yaw) * Math.sin(pitch), Math.cos(pitch), Math.cos(yaw) * Math.sin(pitch));
        up.cross(look, left);
    }

    public Vec3 getPosition() { return position; }
    public Vector3f getLookVector() { return look; }
    public Vector3f getUpVector() { return up; }
    public Vector3f getLeftVector() { return left; }
}
