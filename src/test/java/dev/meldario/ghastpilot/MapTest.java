/*
 * Opens the map screen in a real game and checks its buttons, route-mode clicks, map keys and area
 * planning by what gets printed. screen lists the buttons, and what the map drew appears as [MAP]
 * and [TEXT] lines. mapclick and mapdrag act on block positions on the map.
 */
package dev.meldario.ghastpilot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapTest {

    @Test
    void theMapShowsTheThreeButtonsAndClearEmptiesTheRoute(@TempDir Path dir) throws Exception {
        String out = Game.play(dir, """
                key B
                tick
                tp 0 64 100
                key B
                tick
                tp 0 64 0
                ride
                key H
                tick
                map
                screen
                click Route
                mapdrag -100 -100 300 50
                click Clear
                screen
                /ghastpilot status
                """);
        // Clear both stops the flight and empties the route, so the map then draws no quads and
        // status reports IDLE with no points.
        Game.assertShows(out, "[BUTTON] Route: OFF\n[BUTTON] Start/Pause\n[BUTTON] Clear\n", "Map route mode ON",
                "Area 26x11 chunks planned", "[MAP] 0 quads\n[BUTTON] Route: ON", "State: IDLE, points: 0");
    }

    @Test
    void aClickAddsOrDeletesAPointOnlyInRouteMode(@TempDir Path dir) throws Exception {
        // A mapclick on an existing point deletes that point rather than adding a second one
        // there.
        String out = Game.play(dir, """
                map
                mapclick 10 10
                click Route
                mapclick 0 0
                mapclick 0 -100
                mapclick 0 -200
                key ESCAPE
                ride
                key H
                tick 10
                hud
                map
                mapclick 0 0
                hud
                """);
        // Point 1 lies at the start, so the ghast flies to 0 -100; deleting point 1 keeps that target.
        Game.assertShows(out, "Map route mode ON", "Point added (1 total)", "Point added (2 total)",
                "Point added (3 total)", "[HUD] Точка 2/3  дист 102", "Point 1 deleted (2 left)",
                "[HUD] Точка 1/2  дист 102");
        // The click at 10 10, made before route mode, must leave no chat line.
        assertTrue(out.startsWith("[CHAT] [GhastPilot] Map route mode ON"), "no point before route mode:\n" + out);
    }

    @Test
    void keysOnTheMapToggleRouteModeStartPauseAndUndo(@TempDir Path dir) throws Exception {
        // On the map, R toggles route mode, the bound U removes the last point, and H starts and
        // then pauses the flight, all without leaving the screen. Two clicks and one undo leave 1
        // point.
        String out = Game.play(dir, Game.bind("Remove Last", "U") + """
                ride
                map
                key R
                screen
                mapclick 0 -100
                mapclick 0 -200
                key U
                key H
                key H
                key ESCAPE
                screen
                /ghastpilot status
                """);
        Game.assertShows(out, "Map route mode ON", "[BUTTON] Route: ON", "Point added (2 total)",
                "Flying: point 1 of 1", "Paused", "State: PAUSED, points: 1");
        // Nothing after the pause may be a map line, because Escape closed the map before the
        // final screen command.
        assertFalse(out.substring(out.indexOf("Paused")).contains("[MAP]"), "Escape closes the map:\n" + out);
    }

    @Test
    void aDragPlansASnakeOverTheAreaWithTheViewDistanceInForce(@TempDir Path dir) throws Exception {
        // Planning an area stops the running flight and replaces the route. A smaller view
        // distance gives more points: 4 at R=3 instead of 2 at R=12.
        String out = Game.play(dir, """
                key B
                tick
                ride
                key H
                tick
                map
                key R
                mapdrag -100 -100 300 50
                /ghastpilot viewdistance 3
                mapdrag -100 -100 300 50
                """);
        Game.assertShows(out, "Flying: point 1 of 1", "Stopped", "Area 26x11 chunks planned (R=12): 2 points",
                "Area 26x11 chunks planned (R=3): 4 points");
    }

    @Test
    void theAreaRouteAndPointNumbersAreDrawn(@TempDir Path dir) throws Exception {
        // Dragging from -100 -100 to 300 50 covers chunks -7..18 by -7..3, that is 26 by 11. The
        // edges of that area are blocks -112 and 304 in x, and -112 and 64 in z.
        String out = Game.play(dir, """
                map
                key R
                mapdrag -100 -100 300 50
                screen
                """);
        // The highlight, one segment and two points; each point's number beside it.
        Game.assertShows(out, "Area 26x11 chunks planned (R=12): 2 points",
                "[MAP] highlight x -112..304, z -112..64\n[MAP] 4 quads", "[TEXT] 1\n[TEXT] 2\n");
    }
}
