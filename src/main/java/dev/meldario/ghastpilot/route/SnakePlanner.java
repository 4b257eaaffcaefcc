/*
 * Plans a back-and-forth flight path covering a rectangle of chunks for a view radius R. Lanes run
 * along the longer side and are spread evenly across the shorter one. Both lane ends are pulled in
 * as far as coverage allows, and each lane emits two points (one if its ends meet), with direction
 * alternating. The finished path is checked chunk by chunk against its segments and any gaps are
 * logged. Points are chunk centres in block coordinates.
 */
package dev.meldario.ghastpilot.route;

import dev.meldario.ghastpilot.GhastPilot;
import dev.meldario.ghastpilot.GhastPilotConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Змейка вдоль длинной стороны области.
 *
 * Полосы идут с шагом 2R (или заданным в конфиге) поперёк короткой стороны,
 * концы полос отступают от краёв, пока клетки у края остаются в радиусе R.
 * После построения покрытие проверяется и пропуски пишутся в лог.
 */
public final class SnakePlanner {

    /** Область по чанкам: [minCx..maxCx] x [minCz..maxCz] включительно. */
    public record ChunkRect(int minCx, int minCz, int maxCx, int maxCz) {
        /**
         * Bounds are inclusive, so a single-chunk rect has width 1.
         */
        public int width() { return maxCx - minCx + 1; }
        public int height() { return maxCz - minCz + 1; }
    }

    private SnakePlanner() {
    }

    public static List<Route.Point> plan(final ChunkRect rect, final int viewDistance) {
        // R below 1 is raised to 1. Lane spacing is the config override when positive, otherwise
        // 2R; for example R = 8 puts lanes 16 chunks apart.
        final int r = Math.max(1, viewDistance);
        final GhastPilotConfig cfg = GhastPilotConfig.get();
        final int mainStep;
        if (cfg.laneStepOverride > 0) {
            mainStep = cfg.laneStepOverride;
        } else {
            mainStep = Math.max(1, 2 * r);
        }

        final int alongSize;
        final boolean lanesAlongX; // полосы бегут вдоль X, шаг вдоль Z
        // On a tie, lanes run along X.
        if (rect.width() >= rect.height()) {
            lanesAlongX = true;
            alongSize = rect.width();
        } else {
            lanesAlongX = false;
            alongSize = rect.height();
        }
        final int crossMin = lanesAlongX ? rect.minCz() : rect.minCx();
        final int crossMax = lanesAlongX ? rect.maxCz() : rect.maxCx();
        final int alongMin = lanesAlongX ? rect.minCx() : rect.minCz();
        final int alongMax = lanesAlongX ? rect.maxCx() : rect.maxCz();

        // Полосы вдоль короткой стороны: с отступом R от краёв, шаг подбирается равномерно.
        final List<Integer> lanes = planLanes(crossMin, crossMax, r, mainStep);

        // Отступ концов полос от краёв: насколько можно не долетать до края,
        // чтобы самая дальняя от полос клетка у края всё ещё была в радиусе R.
        int worstCross = 0;
        // worstCross ends up as the largest distance, in chunks, from any cross row to its nearest
        // lane.
        for (int cross = crossMin; cross <= crossMax; cross++) {
            int dist = Integer.MAX_VALUE;
            for (final int lane : lanes) {
                dist = Math.min(dist, Math.abs(cross - lane));
            }
            worstCross = Math.max(worstCross, dist);
        }
        // The inset is chosen so that inset² + (worstCross − 1)² stays below R², and a negative
        // budget gives inset 0. Example: R = 8, worstCross = 8 gives remaining = 64 − 1 − 49 = 14,
        // so the inset is floor(√14) = 3.
        final int remaining = r * r - 1 - Math.max(0, worstCross - 1) * Math.max(0, worstCross - 1);
        final int endInset = remaining >= 0 ? (int) Math.floor(Math.sqrt(remaining)) : 0;
        // The cap keeps alongA from passing alongB. For example, a side 5 chunks long caps the
        // inset at 2, which puts both ends on the middle chunk.
        final int inset = Math.min(endInset, (alongSize - 1) / 2);
        final int alongA = alongMin + inset;
        final int alongB = alongMax - inset;

        final List<Route.Point> points = new ArrayList<>();
        boolean reversed = false;
        for (final int lane : lanes) {
            final int start = reversed ? alongB : alongA;
            final int end = reversed ? alongA : alongB;
            addChunkPoint(points, lanesAlongX, start, lane);
            // When the ends coincide, each lane gets only one point instead of a zero-length pair.
            if (end != start) {
                addChunkPoint(points, lanesAlongX, end, lane);
            }
            // Alternating direction makes each lane start at the end where the previous lane
            // finished.
            reversed = !reversed;
        }

        verifyCoverage(rect, points, r);

        GhastPilot.LOGGER.info("Змейка: область {}x{} чанков, R={}, шаг={}, полос={}, точек={}",
                rect.width(), rect.height(), r, mainStep, lanes.size(), points.size());
        return points;
    }

    private static List<Integer> planLanes(final int min, final int max, final int r, final int step) {
        final List<Integer> lanes = new ArrayList<>();
        final int size = max - min + 1;
        if (size <= 2 * r + 1) {
            // A side no wider than 2R + 1 gets a single lane through its middle. Example: min 0,
            // max 9 (size 10) with R = 5 gives lane 4.
            lanes.add(min + (size - 1) / 2);
            return lanes;
        }
        // Otherwise lanes span from R inside each edge, and n is the fewest lanes whose spacing
        // stays within step, spread evenly by rounding. Here size > 2R + 1 means last > first, so
        // n ≥ 2 and n − 1 is never zero. Example: first 8, last 40, step 16 gives n = 3 and lanes
        // 8, 24, 40.
        final int first = min + r;
        final int last = max - r;
        final int n = (int) Math.ceil((double) (last - first) / step) + 1;
        for (int i = 0; i < n; i++) {
            lanes.add(first + Math.round((float) i * (last - first) / (n - 1)));
        }
        return lanes;
    }

    private static void addChunkPoint(final List<Route.Point> points, final boolean lanesAlongX,
                                      final int along, final int cross) {
        final int cx = lanesAlongX ? along : cross;
        final int cz = lanesAlongX ? cross : along;
        // Converts a chunk index to the block at its centre: chunk 3 becomes block 56, and chunk
        // −1 becomes −8.
        points.add(new Route.Point(cx * 16 + 8, cz * 16 + 8));
    }

    private static void verifyCoverage(final ChunkRect rect, final List<Route.Point> points, final int r) {
        if (points.size() < 1) return;
        int missed = 0;
        for (int cx = rect.minCx(); cx <= rect.maxCx(); cx++) {
            for (int cz = rect.minCz(); cz <= rect.maxCz(); cz++) {
                if (!chunkCovered(cx, cz, points, r)) {
                    // Only the first gap is logged with its coordinates; the total is reported
                    // after the scan.
                    if (missed++ == 0) {
                        GhastPilot.LOGGER.error(
                                "Ошибка покрытия: чанк [{}, {}] не прогрузится с маршрута (R={})", cx, cz, r);
                    }
                }
            }
        }
        if (missed > 0) {
            GhastPilot.LOGGER.error(
                    "Ошибка покрытия: всего пропущено {} чанков — сообщи автору размеры области и R", missed);
        }
    }

    /**
     * Tests the chunk centre against every route segment in chunk units; the first iteration pairs
     * point 0 with itself. The distance to the nearest point on a segment is reduced by one chunk
     * per axis before being compared with R.
     */
    private static boolean chunkCovered(final int cx, final int cz, final List<Route.Point> points, final int r) {
        for (int i = 0; i < points.size(); i++) {
            final double ax = points.get(Math.max(0, i - 1)).x / 16.0, az = points.get(Math.max(0, i - 1)).z / 16.0;
            final double bx = points.get(i).x / 16.0, bz = points.get(i).z / 16.0;
            final double vx = bx - ax, vz = bz - az;
            final double lenSq = vx * vx + vz * vz;
            // t is the projection of the chunk centre onto the segment, clamped to [0, 1]. A
            // segment with lenSq below 1e-9 is treated as its start point.
            final double t = lenSq < 1e-9 ? 0.0 : Math.clamp(((cx + 0.5 - ax) * vx + (cz + 0.5 - az) * vz) / lenSq, 0.0, 1.0);
            final double closestX = ax + vx * t, closestZ = az + vz * t;
            final double dx = Math.max(0.0, Math.abs(cx + 0.5 - closestX) - 1.0);
            final double dz = Math.max(0.0, Math.abs(cz + 0.5 - closestZ) - 1.0);
            if (dx * dx + dz * dz < (double) r * r) {
                return true;
            }
        }
        return false;
    }
}
