/*
 * Mixin accessor over the Xaero world map screen that reads its private camera centre, zoom scale
 * and the block under the mouse. It also returns the map's live left-button press object, so
 * callers can clear its isDown flag. remap = false makes the field names apply exactly as written.
 */
package dev.meldario.ghastpilot.mixin.xaero;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xaero.map.gui.GuiMap;
import xaero.map.gui.MapMouseButtonPress;

/** Доступ к внутренним полям карты Xaero (только для чтения/нажатия). */
@Mixin(value = GuiMap.class, remap = false)
public interface GuiMapAccessor {

    @Accessor("cameraX")
    double ghastpilot$getCameraX();

    @Accessor("cameraZ")
    double ghastpilot$getCameraZ();

    @Accessor("scale")
    double ghastpilot$getScale();

    @Accessor("mouseBlockPosX")
    int ghastpilot$getMouseBlockPosX();

    @Accessor("mouseBlockPosZ")
    int ghastpilot$getMouseBlockPosZ();

    @Accessor("leftMouseButton")
    MapMouseButtonPress ghastpilot$getLeftMouseButton();
}
