/*
 * Draws the chunk rectangle (the one being dragged, else the stored selection) and then the
 * Autopilot route onto a map surface, all in block coordinates relative to the floored camera.
 * Each call reads fresh state from MapRouteController and from the Autopilot route snapshot. Route
 * segments, the player-to-target leg and waypoint dots are emitted as quads into the caller's
 * buffer through line and quad, four vertices each.
 */
package dev.meldario.ghastpilot.xaero;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.meldario.ghastpilot.autopilot.Autopilot;
import dev.meldario.ghastpilot.route.Route;
import dev.meldario.ghastpilot.route.SnakePlanner;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;

import xaero.map.graphics.MapRenderHelper;

/** Draws the route + selected-area highlight for one of the map surfaces. */
public final class MapRouteOverlay {

	private MapRouteOverlay() {}

	public static void render(PoseStack matrixStack, VertexConsumer overlayBuffer,
							  int flooredCameraX, int flooredCameraZ, double scale) {
		// Selection / drag rectangle.
		SnakePlanner.ChunkRect rect = MapRouteController.isDragging()
				? MapRouteController.dragRect()
				: MapRouteController.selection();
		if (rect != null) {
			// Chunk bounds become block bounds; maxCx + 1 makes the highlight cover the whole last
			// chunk, e.g. maxCx 2 ends at block 48.
			MapRenderHelper.renderDynamicHighlight(matrixStack, overlayBuffer,
					flooredCameraX, flooredCameraZ,
					rect.minCx() << 4, (rect.maxCx() + 1) << 4,
					rect.minCz() << 4, (rect.maxCz() + 1) << 4,
					0.15F, 0.6F, 1.0F, 0.5F, 0.15F, 0.6F, 1.0F, 0.15F);
		}

		Autopilot ap = Autopilot.get();
		List<Route.Point> pts = ap.route().snapshot();
		if (pts.isEmpty()) return;

		Matrix4f pose = matrixStack.last().pose();
		// When IDLE, no segment is "next" — everything reads as a normal route. The live leg display only
		// applies while a flight is actually underway.
		int targetIdx = (ap.state() == Autopilot.State.IDLE) ? 0 : ap.targetIndex();
		// Half width in blocks shrinks with zoom, floored at 0.6: scale 1 gives 1.6, while scale 4
		// gives 0.4, raised to 0.6.
		float lineHalf = (float) Math.max(0.6, 1.6 / scale);

		// Route polyline.
		for (int i = 1; i < pts.size(); i++) {
			Route.Point a = pts.get(i - 1), b = pts.get(i);
			float r, g, bl, al;
			// Segment i runs from point i-1 to point i: before the target it is green (flown), the
			// one ending at the target is yellow (current leg), and later ones are white.
			if (ap.state() != Autopilot.State.IDLE && i < targetIdx) { r = 0.3F; g = 0.9F; bl = 0.3F; al = 0.8F; }
			else if (ap.state() != Autopilot.State.IDLE && i == targetIdx) { r = 1.0F; g = 0.9F; bl = 0.2F; al = 0.95F; }
			else { r = 1.0F; g = 1.0F; bl = 1.0F; al = 0.65F; }
			line(pose, overlayBuffer, a.x - flooredCameraX, a.z - flooredCameraZ,
					b.x - flooredCameraX, b.z - flooredCameraZ, lineHalf, r, g, bl, al);
		}

		// Live leg: player -> current target.
		Minecraft mc = Minecraft.getInstance();
		// The bounds check keeps pts.get from failing when the target index is at or past the end
		// of this snapshot.
		if (ap.state() != Autopilot.State.IDLE && mc.player != null && targetIdx < pts.size()) {
			Route.Point t = pts.get(targetIdx);
			line(pose, overlayBuffer, mc.player.getX() - flooredCameraX, mc.player.getZ() - flooredCameraZ,
					t.x - flooredCameraX, t.z - flooredCameraZ, lineHalf * 0.6F, 1.0F, 0.6F, 0.1F, 0.5F);
		}

		// Waypoint dots.
		float dotHalf = (float) Math.max(1.2, 3.5 / scale);
		for (int i = 0; i < pts.size(); i++) {
			Route.Point p = pts.get(i);
			float x = (float) (p.x - flooredCameraX), z = (float) (p.z - flooredCameraZ);
			boolean passed = ap.state() != Autopilot.State.IDLE && i < targetIdx, current = ap.state() != Autopilot.State.IDLE && i == targetIdx;
			// Current overrides everything, then point 0 is green as the start, then passed points
			// are dimmer green, and the rest orange.
			float r = current ? 1.0F : (i == 0 ? 0.3F : (passed ? 0.4F : 1.0F));
			float g = current ? 0.85F : (i == 0 ? 1.0F : (passed ? 0.8F : 0.55F));
			float b = current ? 0.1F : (i == 0 ? 0.3F : (passed ? 0.4F : 0.1F));
			quad(pose, overlayBuffer, x - dotHalf, z - dotHalf, x + dotHalf, z + dotHalf, r, g, b, 0.95F);
		}
	}

	private static void line(Matrix4f pose, VertexConsumer vc, double x1, double z1, double x2, double z2,
							 float halfWidth, float r, float g, float b, float a) {
		double dx = x2 - x1, dz = z2 - z1, len = Math.hypot(dx, dz);
		// A zero-length segment has no direction, so it is skipped rather than dividing by zero.
		if (len < 1e-4) return;
		// (-dz, dx) / len is the unit normal; for a segment along +x the offset lies purely along
		// z.
		float px = (float) (-dz / len * halfWidth), pz = (float) (dx / len * halfWidth);
		vc.addVertex(pose, (float) (x1 + px), (float) (z1 + pz), 0).setColor(r, g, b, a);
		vc.addVertex(pose, (float) (x2 + px), (float) (z2 + pz), 0).setColor(r, g, b, a);
		vc.addVertex(pose, (float) (x2 - px), (float) (z2 - pz), 0).setColor(r, g, b, a);
		vc.addVertex(pose, (float) (x1 - px), (float) (z1 - pz), 0).setColor(r, g, b, a);
	}

	private static void quad(Matrix4f pose, VertexConsumer vc, float x1, float z1, float x2, float z2,
							 float r, float g, float b, float a) {
		// Corners go around the rectangle in order, so the four vertices form one closed quad.
		vc.addVertex(pose, x1, z2, 0).setColor(r, g, b, a);
		vc.addVertex(pose, x2, z2, 0).setColor(r, g, b, a);
		vc.addVertex(pose, x2, z1, 0).setColor(r, g, b, a);
		vc.addVertex(pose, x1, z1, 0).setColor(r, g, b, a);
	}
}
