// Stand-in for Minecraft's Camera: its position, looking towards +z with +y up and +x to the left.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f look = new Vector3f(0, 0, 1);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f left = new Vector3f(1, 0, 0);

    public void setPosition(Vec3 position) { this.position = position; }

    public Vec3 getPosition() { return position; }
    public Vector3f getLookVector() { return look; }
    public Vector3f getUpVector() { return up; }
    public Vector3f getLeftVector() { return left; }
}
