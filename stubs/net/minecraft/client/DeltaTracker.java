// Stand-in for Minecraft's DeltaTracker: the part of a tick that a frame stands at.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
