// Stand-in for Minecraft's KeyBindsScreen: one button a key mapping; click one, then press a key to bind it.
package net.minecraft.client.gui.screens.options.controls;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;
    private KeyMapping selected;

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Key Binds"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        int y = 20;
        for (KeyMapping mapping : options.keyMappings) {
            addRenderableWidget(Button.builder(Component.translatable(mapping.getName()).append(": ")
                    .append(mapping.getTranslatedKeyMessage()), b -> selected = mapping)
                    .bounds(width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, y, 200, 20).build());
    }

    /** With a mapping selected, the key binds it (Escape unbinds it); otherwise as on any screen. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (selected == null) return super.keyPressed(event);
        // Minecraft binds through Options.setKey, which also saves the options; here nothing is
        // saved.
        selected.setKey(event.key() == InputConstants.getKey("ESCAPE") ? InputConstants.UNKNOWN : event.key());
        selected = null;
        init(minecraft, width, height);
        return true;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(lastScreen);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        options.keyMappings.stream().map(KeyMapping::getCategory).distinct()
                .forEach(category -> graphics.text(font, category.label().getString(), 0, 0, 0xFFFFFFFF));
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
