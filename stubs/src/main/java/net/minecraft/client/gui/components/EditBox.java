// Stand-in for Minecraft's EditBox: a text field; no screen here has one.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;

public class EditBox implements GuiEventListener {
}
