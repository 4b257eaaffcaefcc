// Stand-in for Minecraft's DebugScreenOverlay: F3 shows or hides it.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    private boolean show;

    public boolean showDebugScreen() {
        return show;
    }

    public void toggleOverlay() {
        show = !show;
    }
}
