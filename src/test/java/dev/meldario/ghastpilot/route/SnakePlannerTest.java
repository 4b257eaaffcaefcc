package dev.meldario.ghastpilot.route;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SnakePlannerTest {

    /** The promise: flying the planned route loads every chunk of the area, with view distance R. */
    @Test
    void everyChunkOfTheAreaLiesWithinRChunksOfTheRoute() {
        List<SnakePlanner.ChunkRect> areas = List.of(
                new SnakePlanner.ChunkRect(-20, -3, 40, 12), // wide
                new SnakePlanner.ChunkRect(0, -50, 9, 30),   // tall
                new SnakePlanner.ChunkRect(5, 5, 6, 40));    // narrow
        for (int r : new int[] {3, 8}) {
            for (SnakePlanner.ChunkRect area : areas) {
                List<Route.Point> route = SnakePlanner.plan(area, r);
                for (int cx = area.minCx(); cx <= area.maxCx(); cx++) {
                    for (int cz = area.minCz(); cz <= area.maxCz(); cz++) {
                        assertTrue(loaded(route, cx, cz, r), "chunk " + cx + "," + cz + " of " + area + " with R=" + r);
                    }
                }
            }
        }
    }

    /**
     * Whether the chunk loads at some block along the route, as the game tracks chunks around the player's
     * chunk: max(0, |dx| - 1)² + max(0, |dz| - 1)² < R².
     */
    private static boolean loaded(List<Route.Point> route, int cx, int cz, int r) {
        for (int i = 0; i < route.size(); i++) {
            Route.Point a = route.get(Math.max(0, i - 1)), b = route.get(i);
            int steps = (int) Math.ceil(Math.hypot(b.x - a.x, b.z - a.z));
            for (int s = 0; s <= steps; s++) {
                double t = steps == 0 ? 0 : (double) s / steps;
                long dx = Math.max(0, Math.abs(cx - Math.floorDiv((long) Math.floor(a.x + (b.x - a.x) * t), 16)) - 1);
                long dz = Math.max(0, Math.abs(cz - Math.floorDiv((long) Math.floor(a.z + (b.z - a.z) * t), 16)) - 1);
                if (dx * dx + dz * dz < (long) r * r) return true;
            }
        }
        return false;
    }
}
