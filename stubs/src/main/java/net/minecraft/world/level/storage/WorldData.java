// Stand-in for Minecraft's WorldData: the singleplayer world's name.
package net.minecraft.world.level.storage;

public record WorldData(String levelName) {
    public String getLevelName() {
        return levelName;
    }
}
