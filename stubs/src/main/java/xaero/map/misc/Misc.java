// Stand-in for Xaero's Misc: the cursor in window pixels.
package xaero.map.misc;

import net.minecraft.client.Minecraft;

public final class Misc {
    private Misc() {
    }

    public static double getMouseX(Minecraft mc, boolean vivecraft) {
        return mc.mouseHandler.xpos();
    }

    public static double getMouseY(Minecraft mc, boolean vivecraft) {
        return mc.mouseHandler.ypos();
    }
}
