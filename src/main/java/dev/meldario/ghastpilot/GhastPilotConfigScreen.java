/*
 * Options screen for the mod's behaviour flags. init lays out a centred column of buttons; each of
 * the four toggles flips one GhastPilotConfig field, saves the config and rebuilds its own label
 * from the new value, so the label tracks the stored flag. Another button opens the vanilla key
 * binds screen, and Done or closing returns to the screen that opened this one.
 */
package dev.meldario.ghastpilot;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;

/** GUI-настройки GhastPilot: тумблеры поведения и переход к биндам клавиш. */
public class GhastPilotConfigScreen extends Screen {
    private final Screen parent;

    public GhastPilotConfigScreen(Screen parent) {
        super(Component.literal("GhastPilot"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        GhastPilotConfig cfg = GhastPilotConfig.get();
        // Buttons are 220 wide and centred by starting at cx - 110; rows are 24 px apart from a
        // quarter of the screen height, with a larger gap before Done. E.g. a 480x270 screen gives
        // cx 240 and y 67, so buttons span x 130..350 and Done sits at y 195.
        int cx = this.width / 2;
        int y = this.height / 4;

        addRenderableWidget(Button.builder(hudLabel(cfg), b -> {
            cfg.hudEnabled = !cfg.hudEnabled;
            cfg.save();
            b.setMessage(hudLabel(cfg));
        }).bounds(cx - 110, y, 220, 20).build());

        addRenderableWidget(Button.builder(pauseLabel(cfg), b -> {
            cfg.pauseOnManualInput = !cfg.pauseOnManualInput;
            cfg.save();
            b.setMessage(pauseLabel(cfg));
        }).bounds(cx - 110, y + 24, 220, 20).build());

        addRenderableWidget(Button.builder(loopLabel(cfg), b -> {
            cfg.loopRoute = !cfg.loopRoute;
            cfg.save();
            b.setMessage(loopLabel(cfg));
        }).bounds(cx - 110, y + 48, 220, 20).build());

        addRenderableWidget(Button.builder(altitudeLabel(cfg), b -> {
            cfg.keepCurrentY = !cfg.keepCurrentY;
            cfg.save();
            b.setMessage(altitudeLabel(cfg));
        }).bounds(cx - 110, y + 72, 220, 20).build());

        // KeyBindsScreen gets this screen as its parent, so leaving it comes back here.
        addRenderableWidget(Button.builder(Component.translatable("ghastpilot.config.keybinds"),
                b -> minecraft.gui.setScreen(new KeyBindsScreen(this, minecraft.options)))
                .bounds(cx - 110, y + 96, 220, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(cx - 110, y + 128, 220, 20).build());
    }

    private static Component hudLabel(GhastPilotConfig cfg) {
        return Component.translatable("ghastpilot.config.hud", onOff(cfg.hudEnabled));
    }

    private static Component pauseLabel(GhastPilotConfig cfg) {
        return Component.translatable("ghastpilot.config.manual_pause", onOff(cfg.pauseOnManualInput));
    }

    private static Component loopLabel(GhastPilotConfig cfg) {
        return Component.translatable("ghastpilot.config.loop", onOff(cfg.loopRoute));
    }

    /**
     * Shows either hold mode or the cruise height, e.g. Y 200, read from cfg.cruiseY when the
     * screen is built or the button is pressed.
     */
    private static Component altitudeLabel(GhastPilotConfig cfg) {
        return cfg.keepCurrentY
                ? Component.translatable("ghastpilot.config.altitude_hold")
                : Component.translatable("ghastpilot.config.altitude_cruise", cfg.cruiseY);
    }

    /**
     * §a and §c are Minecraft colour codes for green and red, passed into the translated labels as
     * arguments.
     */
    private static String onOff(boolean v) {
        return v ? "\u00a7aON" : "\u00a7cOFF";
    }

    @Override
    public void onClose() {
        // Returning to parent puts the player back in whatever screen opened this one.
        minecraft.gui.setScreen(parent);
    }
}
