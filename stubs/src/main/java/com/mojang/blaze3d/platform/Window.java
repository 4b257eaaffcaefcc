// Stand-in for Minecraft's Window: 1920x1080 pixels at GUI scale 2, with no window shown.
package com.mojang.blaze3d.platform;

public class Window {
    public static final int GUI_SCALE = 2;

    public int getWidth() {
        return 1920;
    }

    public int getHeight() {
        return 1080;
    }
}
