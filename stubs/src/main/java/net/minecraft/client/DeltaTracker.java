// Stand-in for Minecraft's DeltaTracker: frame timing, which nothing here reads.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
