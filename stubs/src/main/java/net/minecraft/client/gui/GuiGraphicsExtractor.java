// Stand-in for Minecraft's GuiGraphicsExtractor: no renderer, each text drawn is printed as [TAG] text.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiGraphicsExtractor {
    private final String tag;

    public GuiGraphicsExtractor(String tag) {
        this.tag = tag;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, String text, int x, int y, int color) {
        Minecraft.print(tag, text);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        Minecraft.print(tag, text);
    }
}
