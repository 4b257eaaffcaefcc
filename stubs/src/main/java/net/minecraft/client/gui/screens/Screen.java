// Stand-in for Minecraft's Screen: widgets, keys and mouse; a frame prints each button as [BUTTON] label.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Opened at this GUI size: the widgets are made anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> children() {
        return children;
    }

    /**
     * This is always null here, unlike Minecraft, where a screen tracks its focused child.
     */
    public GuiEventListener getFocused() {
        return null;
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, unlike Minecraft, which first asks shouldCloseOnEsc.
        if (event.key() != InputConstants.getKey("ESCAPE")) return false;
        onClose();
        return true;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only Buttons are hit here, and no focus or dragging is set, unlike Minecraft's screens.
        for (GuiEventListener child : children) {
            if (child instanceof Button button && button.isMouseOver(event.x(), event.y())) {
                button.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (GuiEventListener child : children) {
            if (child instanceof Button button) Minecraft.print("BUTTON", button.getMessage().getString());
        }
    }
}
