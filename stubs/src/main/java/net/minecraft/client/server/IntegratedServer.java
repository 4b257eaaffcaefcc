// Stand-in for Minecraft's IntegratedServer: the singleplayer world the player stands in.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public record IntegratedServer(WorldData worldData) {
    public WorldData getWorldData() {
        return worldData;
    }
}
