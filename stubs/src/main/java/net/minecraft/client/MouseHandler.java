// Stand-in for Minecraft's MouseHandler: the cursor in window pixels.
package net.minecraft.client;

public class MouseHandler {
    private double xpos, ypos;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void setPos(double xpos, double ypos) {
        this.xpos = xpos;
        this.ypos = ypos;
    }
}
