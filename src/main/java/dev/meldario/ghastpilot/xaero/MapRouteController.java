package dev.meldario.ghastpilot.xaero;

import dev.meldario.ghastpilot.GhastPilot;
import dev.meldario.ghastpilot.autopilot.Autopilot;
import dev.meldario.ghastpilot.route.Route;
import dev.meldario.ghastpilot.route.SnakePlanner;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Shared map-route editing state.
 * <p>
 * Clicking with no drag over empty space <b>appends</b> one waypoint at the clicked spot; clicking over an
 * existing point instead <b>deletes</b> it. Dragging a rectangle <b>replaces</b> the route with a
 * snake/lawnmower raster.
 */
public final class MapRouteController {

	private static boolean routeMode = false;

	// drag state
	private static boolean dragging = false;
	private static int dragStartPxX, dragStartPxY;
	private static int dragStartBlockX, dragStartBlockZ;
	private static int dragEndBlockX, dragEndBlockZ;

	private static SnakePlanner.ChunkRect selection = null;

	private MapRouteController() {}

	public static boolean isRouteMode() { return routeMode; }

	public static void toggleRouteMode() {
		routeMode = !routeMode;
		// Leaving route mode drops an unfinished drag but keeps the existing selection.
		if (!routeMode) dragging = false;
		chat(routeMode ? "ghastpilot.msg.route_mode_on" : "ghastpilot.msg.route_mode_off");
	}

	public static SnakePlanner.ChunkRect selection() { return selection; }
	public static void clearSelection() { selection = null; }

	public static boolean isDragging() { return dragging; }

	public static void beginDrag(int pxX, int pxY, int blockX, int blockZ) {
		dragging = true;
		dragStartPxX = pxX; dragStartPxY = pxY;
		dragStartBlockX = blockX; dragStartBlockZ = blockZ;
		dragEndBlockX = blockX; dragEndBlockZ = blockZ;
	}

	public static void updateDrag(int blockX, int blockZ) {
		if (!dragging) return;
		dragEndBlockX = blockX; dragEndBlockZ = blockZ;
	}

	/**
	 * A bare click (no drag) deletes the waypoint under the cursor, or appends one if there is none;
	 * a drag marks an area and plans a snake raster.
	 */
	public static void endDrag(int pxX, int pxY, int blockX, int blockZ, double scale) {
		if (!dragging) return;
		dragging = false;
		// A press that moves less than 5 px on both screen axes counts as a click. Anything larger
		// is a drag, even if it stays inside one chunk.
		boolean isClick = Math.abs(pxX - dragStartPxX) < 5 && Math.abs(pxY - dragStartPxY) < 5;
		if (isClick) {
			// Pick radius in blocks, roughly constant on screen regardless of zoom.
			double pickRadius = Math.max(2.0, 8.0 / Math.max(scale, 1e-06));
			// The half-block offset aims at the block centre, the same spot used below when
			// adding a point. A click on an existing point therefore lands at distance 0.
			int hit = findPointAt(blockX + 0.5, blockZ + 0.5, pickRadius);
			if (hit >= 0) {
				Autopilot.get().route().removeAt(hit);
				Autopilot.get().notifyPointRemoved(hit);
				// The index is shown 1-based, so deleting index 0 reports point 1.
				chat("ghastpilot.msg.point_deleted", hit + 1, Autopilot.get().route().size());
			} else {
				Autopilot.get().route().add(blockX + 0.5, blockZ + 0.5);
				chat("ghastpilot.msg.point_added", Autopilot.get().route().size());
			}
			return;
		}
		dragEndBlockX = blockX; dragEndBlockZ = blockZ;
		// Shifting right by 4 floor-divides to chunk coordinates, negatives included. For example,
		// blocks -20 and 40 give chunks -2 and 2. min/max makes the rectangle the same whichever
		// way the drag went.
		selection = new SnakePlanner.ChunkRect(
				Math.min(dragStartBlockX, dragEndBlockX) >> 4,
				Math.min(dragStartBlockZ, dragEndBlockZ) >> 4,
				Math.max(dragStartBlockX, dragEndBlockX) >> 4,
				Math.max(dragStartBlockZ, dragEndBlockZ) >> 4);
		regenerateSnake();
	}

	public static void regenerateSnake() {
		// Does nothing until a drag has produced a selection. Calling it again re-plans the same
		// area with the current view distance.
		if (selection == null) return;
		int r = GhastPilot.effectiveViewDistance();
		List<Route.Point> pts = SnakePlanner.plan(selection, r);
		// Any running flight is stopped before its route is swapped out.
		Autopilot.get().stop();
		Autopilot.get().route().replaceAll(pts);
		chat("ghastpilot.msg.area_planned", selection.width(), selection.height(), r, pts.size());
	}

	public static SnakePlanner.ChunkRect dragRect() {
		if (!dragging) return null;
		return new SnakePlanner.ChunkRect(
				Math.min(dragStartBlockX, dragEndBlockX) >> 4,
				Math.min(dragStartBlockZ, dragEndBlockZ) >> 4,
				Math.max(dragStartBlockX, dragEndBlockX) >> 4,
				Math.max(dragStartBlockZ, dragEndBlockZ) >> 4);
	}

	/** Route-point index within pick radius, or -1. */
	private static int findPointAt(double x, double z, double radius) {
		List<Route.Point> pts = Autopilot.get().route().snapshot();
		// bestDist starts at the radius, so only points within it qualify. Because of <=, an
		// equal-distance later point wins.
		int best = -1; double bestDist = radius;
		for (int i = 0; i < pts.size(); i++) {
			double d = Math.hypot(pts.get(i).x - x, pts.get(i).z - z);
			if (d <= bestDist) { bestDist = d; best = i; }
		}
		return best;
	}

	static void chat(String key, Object... args) {
		Minecraft mc = Minecraft.getInstance();
		// With no player present, the message is silently dropped.
		if (mc.player != null) {
			mc.player.sendSystemMessage(Component.literal("[GhastPilot] ").append(Component.translatable(key, args)));
		}
	}
}
