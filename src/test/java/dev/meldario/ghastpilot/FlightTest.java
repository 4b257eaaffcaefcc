/*
 * Flies a happy ghast along routes in a real game run through Game.play and checks, in order, the
 * chat, HUD and sound lines the player sees. Each test writes a console script. tp, ride, dismount
 * and look move the player, key presses default or bound mappings, and tick advances the game.
 * wall puts a wall between two corners. hud prints what is drawn at that moment.
 */
package dev.meldario.ghastpilot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlightTest {
    /** A route of two points, 40 blocks behind the player and then 40 to the side; the player rides a ghast at 0 64 0. */
    private static final String ROUTE = """
            tp 0 64 -40
            key B
            tick
            tp 40 64 -40
            key B
            tick
            tp 0 64 0
            ride
            """;

    @Test
    void pointsAreAddedUndoneAndClearedByKey(@TempDir Path dir) throws Exception {
        // U and C are bound through the key binds screen first. Adding twice at one spot gives two
        // points, so duplicates are kept. Clearing while flying reports Stopped before Route
        // cleared, and /ghastpilot clear empties the route from idle as well.
        String out = Game.play(dir, Game.bind("Remove Last", "U") + Game.bind("Clear Route", "C") + """
                tp 0 64 100
                key B
                tick
                key B
                tick
                key U
                tick
                tp 0 64 0
                ride
                key H
                tick
                key C
                tick
                /ghastpilot status
                key B
                tick
                /ghastpilot clear
                /ghastpilot status
                """);
        Game.assertShows(out, "Point added (1 total)", "Point added (2 total)", "Last point removed (1 left)",
                "Flying: point 1 of 1", "Stopped", "Route cleared", "State: IDLE, points: 0",
                "Point added (1 total)", "Route cleared", "State: IDLE, points: 0");
    }

    @Test
    void startPauseResumeAndStop(@TempDir Path dir) throws Exception {
        // H with no points only reports the empty route, and /ghastpilot start fails while not
        // riding. After that, H toggles between flying and paused. J stops, and a start after a
        // stop begins again at point 1, unlike a resume.
        String out = Game.play(dir, """
                key H
                tick
                key B
                tick
                tp 0 64 200
                key B
                tick
                /ghastpilot start
                tp 0 64 0
                ride
                key H
                tick 2
                key H
                tick
                key H
                tick
                /ghastpilot pause
                /ghastpilot start
                key J
                tick
                /ghastpilot start
                /ghastpilot stop
                """);
        // The first point lies at the start, so the ghast is on to point 2 when it pauses, and resumes there.
        Game.assertShows(out, "The route is empty", "You must be riding and steering a happy ghast",
                "Flying: point 1 of 2", "Paused", "Flying: point 2 of 2", "Paused", "Flying: point 2 of 2",
                "Stopped", "Flying: point 1 of 2", "Stopped");
    }

    @Test
    void theGhastTurnsTowardEachPointAndFinishes(@TempDir Path dir) throws Exception {
        // The wall spans x 18..20 up to Y=90, across the leg at z -40 between the two points. With
        // the default cruise height of 100, the ghast passes above it.
        String out = Game.play(dir, ROUTE + """
                wall 18 64 -60 20 90 -20
                key H
                tick 5
                hud
                tick 100
                hud
                tick 300
                """);
        // Turning at most 10° a tick, it still moves away from the point behind it; the wall below the cruise
        // height is flown over.
        Game.assertShows(out, "Flying: point 1 of 2", "[HUD] Точка 1/2  дист 41", "[HUD] Точка 2/2",
                "Route finished", "[SOUND] minecraft:entity.player.levelup");
        assertFalse(out.contains("Stuck"), out);
    }

    @Test
    void holdingTheStartHeightOrLoopingChangesTheFlight(@TempDir Path dir) throws Exception {
        // Holding the start height keeps the ghast below the wall's top at 90, so it gets stuck
        // and climbs.
        String held = Game.play(dir, "/ghastpilot holdy\n" + ROUTE + """
                wall 18 64 -60 20 90 -20
                key H
                tick 300
                """);
        Game.assertShows(held, "Flying: point 1 of 2", "Stuck, climbing 10 blocks higher");
        // Both plays share dir, so settings saved by the first game carry into the second. With
        // looping on, the state is still FLYING after 600 ticks, and the route never reports that
        // it finished.
        String looped = Game.play(dir, "/ghastpilot holdy\n/ghastpilot loop\n" + ROUTE + """
                key H
                tick 600
                /ghastpilot status
                """);
        Game.assertShows(looped, "Route looping ON", "Flying: point 1 of 2", "State: FLYING, points: 2");
        assertFalse(looped.contains("Route finished"), looped);
    }

    @Test
    void manualInputLeavingTheGhastOrATeleportPauses(@TempDir Path dir) throws Exception {
        // Each trigger pauses with its own reason, and H resumes after it. The triggers, in order,
        // are turning the view, pressing W, dismounting (riding again before H) and a 500-block
        // teleport.
        String out = Game.play(dir, ROUTE + """
                key H
                tick 3
                look 90 0
                tick
                key H
                tick
                key W
                tick 2
                key H
                tick
                dismount
                tick
                ride
                key H
                tick 2
                tp 500 100 0
                tick
                """);
        Game.assertShows(out, "Flying: point 1 of 2", "Paused: manual input detected", "Flying: point 1 of 2",
                "Paused: manual input detected", "Flying: point 1 of 2", "Paused: no longer steering the happy ghast",
                "Flying: point 1 of 2", "Paused: teleport detected");
    }

    @Test
    void aWallInTheWayIsClimbedOverOrGivenUpOn(@TempDir Path dir) throws Exception {
        String script = """
                tp 0 64 80
                key B
                tick
                tp 0 64 0
                ride
                key H
                tick 700
                """;
        // A wall up to Y=400 is still in the way after the third climb, 30 blocks higher, so the
        // pilot gives up and pauses.
        Game.assertShows(Game.play(dir, "wall -50 64 30 50 400 32\n" + script), "Stuck, climbing 10 blocks higher",
                "Stuck, climbing 20 blocks higher", "Stuck, climbing 30 blocks higher", "Paused: stuck, giving up");
        // With the top at Y=115, the second climb, 20 blocks higher, is enough, and the ghast
        // reaches the point 80 blocks away.
        Game.assertShows(Game.play(dir, "wall -50 64 30 50 115 32\n" + script), "Stuck, climbing 10 blocks higher",
                "Stuck, climbing 20 blocks higher", "Route finished");
    }

    @Test
    void theHudShowsTheFlightUnlessOffOrHidden(@TempDir Path dir) throws Exception {
        // F3 hides the HUD, and V, bound to Toggle HUD, turns it off.
        String out = Game.play(dir, "hud\n" + Game.bind("Toggle HUD", "V") + ROUTE + """
                key H
                tick 105
                hud
                key F3
                hud
                key F3
                key V
                tick
                hud
                /ghastpilot status
                """);
        assertTrue(out.startsWith("[CHAT] [GhastPilot] Point added"), "nothing drawn while idle with no route:\n" + out);
        // Only one block of HUD lines comes before the status chat line, so the hud commands after
        // F3 and after V drew nothing.
        Game.assertShows(out, "[HUD] GhastPilot FLY\n[HUD] Точка 2/2  дист 36\n[HUD] Прогресс 8%  ETA 3с\n[CHAT]");
        // The toggle is saved: the HUD stays off in the next game.
        assertFalse(Game.play(dir, ROUTE + "hud\n").contains("[HUD]"));
    }

    @Test
    void statusTellsStatePointsViewDistanceAndRemainingDistance(@TempDir Path dir) throws Exception {
        String out = Game.play(dir, ROUTE + """
                /ghastpilot status
                key H
                tick 20
                /ghastpilot status
                """);
        // Remaining is 40 blocks to point 1 plus 40 from point 1 to point 2, which gives 80 at
        // rest. The view distance of 12 is the test world's own radius.
        Game.assertShows(out, "State: IDLE, points: 2, view distance: 12, remaining: 80 blocks",
                "State: FLYING, points: 2, view distance: 12, remaining: 79 blocks");
    }
}
