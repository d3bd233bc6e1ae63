// Stand-in for Minecraft's frame timing.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = realtime -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean realtime);
}
