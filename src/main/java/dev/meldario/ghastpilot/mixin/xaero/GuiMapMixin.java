/*
 * Adds route editing and autopilot control to the Xaero world map screen. init adds three buttons
 * at the lower left. While route mode is on, a left click that the map accepted becomes a drag in
 * MapRouteController; the drag is updated in the map's overlay pass each frame and ended on
 * release. That same overlay pass draws the route through MapRouteOverlay. After the render state
 * is built, each route point gets its 1-based index drawn above it. Key bindings toggle route
 * mode, start or pause the autopilot, and undo the last point.
 */
package dev.meldario.ghastpilot.mixin.xaero;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.meldario.ghastpilot.GhastPilot;
import dev.meldario.ghastpilot.autopilot.Autopilot;
import dev.meldario.ghastpilot.route.Route;
import dev.meldario.ghastpilot.xaero.MapRouteController;
import dev.meldario.ghastpilot.xaero.MapRouteOverlay;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.lib.client.config.ClientConfigManager;
import xaero.map.gui.GuiMap;
import xaero.map.misc.Misc;
import xaero.map.mods.SupportMods;

/**
 * Встраиваемся в карту мира:
 * - кнопки режима/старта/очистки внизу слева;
 * - клики мышью превращаем в точки маршрута, пока режим включён;
 * - рисуем маршрут поверх карты и номера точек на маркерах.
 */
@Mixin(value = GuiMap.class, remap = false)
public abstract class GuiMapMixin extends Screen {

    /**
     * Screen has no no-arg constructor, so this one only satisfies the compiler; a mixin class is
     * never instantiated itself.
     */
    protected GuiMapMixin(Component title) {
        super(title);
    }

    /**
     * At runtime the mixed-in GuiMap also implements GuiMapAccessor, so this cast succeeds even
     * though the compiler sees only a Screen subclass.
     */
    @Unique
    private GuiMapAccessor ghastpilot$acc() {
        return (GuiMapAccessor) this;
    }

    /**
     * Runs after the map's own init, so the buttons are re-added every time the screen
     * initialises. All three sit in one row 40 pixels above the bottom, 80 wide with 4-pixel gaps
     * (x = 25, 109, 193).
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void ghastpilot$addButtons(CallbackInfo ci) {
        GuiMap self = (GuiMap) (Object) this;
        int y = this.height - 40;
        self.addButton(Button.builder(ghastpilot$routeButtonLabel(), b -> {
            MapRouteController.toggleRouteMode();
            b.setMessage(ghastpilot$routeButtonLabel());
        }).bounds(25, y, 80, 20).build());
        self.addButton(Button.builder(Component.translatable("ghastpilot.map.start_pause"), b -> {
            Autopilot ap = Autopilot.get();
            // Only the FLYING state pauses; any other state calls start.
            if (ap.state() == Autopilot.State.FLYING) {
                ap.pause("ghastpilot.msg.paused");
            } else {
                ap.start();
            }
        }).bounds(109, y, 80, 20).build());
        self.addButton(Button.builder(Component.translatable("ghastpilot.map.clear"), b -> {
            Autopilot.get().stop();
            Autopilot.get().route().clear();
            MapRouteController.clearSelection();
        }).bounds(193, y, 80, 20).build());
    }

    @Unique
    private static Component ghastpilot$routeButtonLabel() {
        return Component.translatable(MapRouteController.isRouteMode()
                ? "ghastpilot.map.route_on" : "ghastpilot.map.route_off");
    }

    /**
     * Injected at TAIL so the map has already processed the click, and its isDown flag then shows
     * whether it took the press. Only left clicks in route mode are handled, and true is returned
     * so the click counts as consumed.
     */
    @Inject(method = "mouseClicked", at = @At("TAIL"), cancellable = true)
    private void ghastpilot$mouseClicked(MouseButtonEvent event, boolean doubleClick,
            CallbackInfoReturnable<Boolean> cir) {
        if (!MapRouteController.isRouteMode() || event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return;
        }
        GuiMapAccessor acc = ghastpilot$acc();
        if (!acc.ghastpilot$getLeftMouseButton().isDown) return; // карта нажатие не приняла
        acc.ghastpilot$getLeftMouseButton().isDown = false; // ЛКМ карты не должен двигать камеру
        // The cursor is read through Misc with the vivecraft flag rather than from the event,
        // truncated to whole pixels. The clicked block comes from the map's own mouseBlockPos
        // fields.
        int px = (int) Misc.getMouseX(minecraft, SupportMods.vivecraft);
        int py = (int) Misc.getMouseY(minecraft, SupportMods.vivecraft);
        MapRouteController.beginDrag(px, py, acc.ghastpilot$getMouseBlockPosX(), acc.ghastpilot$getMouseBlockPosZ());
        cir.setReturnValue(true);
    }

    /**
     * HEAD injection without cancelling: the drag ends with the cursor block as it is before the
     * map's own release handling, and the map still gets the release. A release of another button,
     * or one with no active drag, is ignored.
     */
    @Inject(method = "mouseReleased", at = @At("HEAD"))
    private void ghastpilot$mouseReleased(MouseButtonEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT || !MapRouteController.isDragging()) {
            return;
        }
        GuiMapAccessor acc = ghastpilot$acc();
        int px = (int) Misc.getMouseX(minecraft, SupportMods.vivecraft);
        int py = (int) Misc.getMouseY(minecraft, SupportMods.vivecraft);
        MapRouteController.endDrag(px, py,
                acc.ghastpilot$getMouseBlockPosX(), acc.ghastpilot$getMouseBlockPosZ(), acc.ghastpilot$getScale());
    }

    /**
     * HEAD and cancellable, so a matched binding is consumed before the map sees the key. Keys
     * that match none of the three bindings fall through untouched.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void ghastpilot$keyPressed(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // Не перехватываем ввод, когда фокус в текстовом поле.
        if (getFocused() instanceof EditBox) {
            return;
        }
        if (ghastpilot$matches(GhastPilot.keyRouteMode, event)) {
            MapRouteController.toggleRouteMode();
            // No button reference is available here, so the label is found and rewritten by
            // searching the screen's children.
            ghastpilot$refreshRouteButton();
            cir.setReturnValue(true);
        } else if (ghastpilot$matches(GhastPilot.keyStartPause, event)) {
            Autopilot ap = Autopilot.get();
            if (ap.state() == Autopilot.State.FLYING) {
                ap.pause("ghastpilot.msg.paused");
            } else {
                ap.start();
            }
            cir.setReturnValue(true);
        } else if (ghastpilot$matches(GhastPilot.keyUndoPoint, event)) {
            // Route.removeLast does nothing on an empty route.
            Autopilot.get().route().removeLast();
            cir.setReturnValue(true);
        }
    }

    @Unique
    private static boolean ghastpilot$matches(KeyMapping mapping, KeyEvent event) {
        // A null or unbound mapping never matches.
        return mapping != null && !mapping.isUnbound() && mapping.matches(event);
    }

    /**
     * The route button is found by comparing each Button's current text with both translated
     * labels, since the button instance is not stored.
     */
    @Unique
    private void ghastpilot$refreshRouteButton() {
        for (GuiEventListener listener : this.children()) {
            if (listener instanceof Button btn
                    && (btn.getMessage().getString().equals(
                        Component.translatable("ghastpilot.map.route_on").getString())
                    || btn.getMessage().getString().equals(
                        Component.translatable("ghastpilot.map.route_off").getString()))) {
                btn.setMessage(ghastpilot$routeButtonLabel());
            }
        }
    }

    /**
     * The start of the map's server chunk radius step is used as a per-frame hook inside its
     * overlay pass; the step itself still runs afterwards.
     */
    @Inject(method = "renderServerChunkRadius", at = @At("HEAD"))
    private void ghastpilot$renderOverlay(int playerChunkX, int playerChunkZ, int flooredCameraX,
            int flooredCameraZ, PoseStack matrixStack, VertexConsumer overlayBuffer,
            ClientConfigManager configManager, CallbackInfo ci) {
        GuiMapAccessor acc = ghastpilot$acc();
        // Updating here makes the dragged position follow the cursor on every rendered frame.
        if (MapRouteController.isDragging()) {
            MapRouteController.updateDrag(acc.ghastpilot$getMouseBlockPosX(), acc.ghastpilot$getMouseBlockPosZ());
        }
        // Маршрут рисуем в проходе оверлея карты, в её системе координат.
        MapRouteOverlay.render(matrixStack, overlayBuffer, flooredCameraX, flooredCameraZ, acc.ghastpilot$getScale());
    }

    /**
     * Runs after the map has built its render state, so the numbers land on top. Each point is
     * projected from blocks to GUI pixels around the camera centre, and points too near an edge
     * are skipped.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void ghastpilot$renderNumbers(GuiGraphicsExtractor guiGraphics, int scaledMouseX,
            int scaledMouseY, float delta, CallbackInfo ci) {
        // При скрытом интерфейсе карты номера тоже не рисуем.
        if (GuiMap.hiddenUI) {
            return;
        }
        // The loop works on a copy, so it holds no route lock and sees no edits made mid-loop.
        List<Route.Point> pts = Autopilot.get().route().snapshot();
        if (pts.isEmpty()) {
            return;
        }
        GuiMapAccessor acc = ghastpilot$acc();
        double cameraX = acc.ghastpilot$getCameraX();
        double cameraZ = acc.ghastpilot$getCameraZ();
        double scale = acc.ghastpilot$getScale();
        // scale карты задан в пикселях окна на блок; переводим в координаты GUI.
        double windowW = minecraft.getWindow().getWidth();
        double windowH = minecraft.getWindow().getHeight();
        if (windowW <= 0 || windowH <= 0) {
            return;
        }
        // Example: a window 1920 px wide with a GUI 960 wide gives guiPerWindow = 0.5. With scale
        // 2, a point 10 blocks east of cameraX lands at 480 + 10 * 2 * 0.5 = 490.
        double guiPerWindow = this.width / windowW;
        for (int i = 0; i < pts.size(); i++) {
            Route.Point p = pts.get(i);
            int guiX = (int) Math.round(this.width / 2.0 + (p.x - cameraX) * scale * guiPerWindow);
            // The vertical axis uses its own height / windowH ratio instead of reusing
            // guiPerWindow.
            int guiY = (int) Math.round(this.height / 2.0 + (p.z - cameraZ) * scale * (this.height / windowH));
            // Обрезаем по краям экрана, оставляя место для подписи над точкой.
            if (guiX < 2 || guiX > this.width - 2 || guiY < 12 || guiY > this.height - 2) {
                continue;
            }
            // The label is 1-based to match travel order and is drawn 11 pixels above the point,
            // which is why guiY below 12 is skipped.
            guiGraphics.centeredText(this.font, String.valueOf(i + 1), guiX, guiY - 11, 0xFFFFFF66);
        }
    }
}
