// Stand-in for Minecraft's Gui: opens and closes screens.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Stores the screen on the client and, if it is not null, initialises it at the window size
 * divided by the GUI scale.
 */
public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setScreen(Screen screen) {
        minecraft.screen = screen;
        Window window = minecraft.getWindow();
        if (screen != null) screen.init(minecraft, window.getWidth() / Window.GUI_SCALE, window.getHeight() / Window.GUI_SCALE);
    }
}
