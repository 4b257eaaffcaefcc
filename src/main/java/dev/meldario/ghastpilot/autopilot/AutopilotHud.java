/*
 * Draws a three-line status panel in the top-left corner from the shared autopilot: state, current
 * point and distance to it, route progress and estimated time left. It reads all values fresh on
 * each call and skips drawing when the HUD is disabled, the autopilot is idle with an empty route,
 * there is no player, or the debug screen is open.
 */
package dev.meldario.ghastpilot.autopilot;

import dev.meldario.ghastpilot.GhastPilotConfig;
import dev.meldario.ghastpilot.route.Route;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * HUD-оверлей с компактной информацией об автопилоту. Рисуется через
 * {@link HudElement}. Не рисуется с F3 и пока маршрут пуст и не летаем.
 */
public class AutopilotHud implements HudElement {

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        if (!GhastPilotConfig.get().hudEnabled) return;
        Autopilot ap = Autopilot.get();
        if (ap.state() == Autopilot.State.IDLE && ap.route().isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.getDebugOverlay().showDebugScreen()) return;

        Font font = mc.font;
        String status = switch (ap.state()) {
            case FLYING -> "§aFLY";
            case PAUSED -> "§ePAUSE";
            case IDLE -> "§7IDLE";
        };

        int total = ap.route().size();
        // Clamped so the shown point never exceeds the total; with an empty route it stays at most
        // 1.
        int current = Math.min(ap.targetIndex() + 1, Math.max(total, 1));
        double remaining = ap.remainingDistance();
        // Приблизительный процент пройденного маршрута.
        double totalDist = ap.totalDistance();
        // E.g. total 200 and remaining 50 give 75%; done is held at zero when the player is
        // farther from the route than its whole length.
        double done = totalDist > 0 ? Math.max(0, totalDist - remaining) : 0;
        int progress = totalDist > 0 ? (int) Math.round(done / totalDist * 100.0) : 0;

        // ETA по сглаженной скорости (блоков/тик → блоков/сек).
        double speed = ap.emaSpeedBlocksPerTick() * 20.0;
        String eta;
        // E.g. 300 blocks remaining at 4 blocks per second give 75 seconds, shown as 1м 15с; below
        // 0.5 blocks per second a dash is shown.
        if (ap.state() == Autopilot.State.FLYING && speed > 0.5 && remaining > 0) {
            long seconds = (long) (remaining / speed);
            eta = seconds >= 60 ? (seconds / 60) + "м " + (seconds % 60) + "с" : seconds + "с";
        } else {
            eta = "—";
        }

        double distToPoint = 0;
        // The distance to the point stays 0 while idle and when the index is past the end of the
        // route.
        if (ap.state() != Autopilot.State.IDLE && ap.targetIndex() < total) {
            Route.Point pt = ap.route().get(ap.targetIndex());
            distToPoint = Math.hypot(pt.x - mc.player.getX(), pt.z - mc.player.getZ());
        }

        int x = 4, y = 4;
        int bg = 0x66000000;
        String line1 = "GhastPilot " + status;
        String line2 = "§7Точка §f" + current + "/" + total
                + "  §7дист §f" + (int) distToPoint;
        String line3 = "§7Прогресс §f" + progress + "%  §7ETA §f" + eta;

        int w = Math.max(font.width(line1), Math.max(font.width(line2), font.width(line3)));
        // The background covers three 10-pixel rows plus a 2-pixel margin, as wide as the widest
        // line.
        guiGraphics.fill(x - 2, y - 2, x + w + 2, y + 30, bg);
        guiGraphics.text(font, line1, x, y, 0xFFFFFFFF);
        guiGraphics.text(font, line2, x, y + 10, 0xFFFFFFFF);
        guiGraphics.text(font, line3, x, y + 20, 0xFFFFFFFF);
    }
}
