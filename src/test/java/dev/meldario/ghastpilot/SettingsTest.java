/*
 * Checks in real games that settings changed by commands or on the settings screen are saved and
 * read back by the next game, and that routes are kept per world. Each test passes one TempDir to
 * every Game.play, so later games see the files that earlier ones wrote.
 */
package dev.meldario.ghastpilot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {

    @Test
    void togglesAndCruiseHeightAreSavedForTheNextGame(@TempDir Path dir) throws Exception {
        // cruise 500 is rejected by the argument's upper bound of 400 before the command runs.
        // holdy after the cruise command reports ON again, so setting a cruise height turns height
        // holding off.
        String out = Game.play(dir, """
                /ghastpilot loop
                /ghastpilot holdy
                /ghastpilot cruise 150
                /ghastpilot cruise 500
                /ghastpilot holdy
                /ghastpilot holdy
                """);
        Game.assertShows(out, "Route looping ON", "Hold current height ON", "Cruise height set to Y=150",
                "[CHAT] Integer must not be more than 400, found 500", "Hold current height ON", "Hold current height OFF");
        // Loop was saved as ON, so toggling it now reports OFF, and the altitude button shows the
        // cruise height of 150 from the last game.
        Game.assertShows(Game.play(dir, "/ghastpilot loop\nmods\nscreen\n"), "Route looping OFF",
                "[BUTTON] Altitude: cruise Y=150");
    }

    @Test
    void viewDistanceIsTheOverrideOrTheServersChunkRadius(@TempDir Path dir) throws Exception {
        // 0 removes the override and reports the automatic value, which is 12 chunks in
        // singleplayer.
        Game.assertShows(Game.play(dir, "/ghastpilot viewdistance 5\n/ghastpilot status\n/ghastpilot viewdistance 0\n"),
                "View distance set to 5 chunks", "view distance: 5", "View distance: auto (12 chunks)");
        // The three-argument play joins a server instead, where the automatic value is that
        // server's radius of 10.
        Game.assertShows(Game.play(dir, "--quickPlayMultiplayer mc.example.org:25565", "/ghastpilot viewdistance 0\n"),
                "View distance: auto (10 chunks)");
    }

    @Test
    void routesAreSavedLoadedAndDeletedForEachWorld(@TempDir Path dir) throws Exception {
        // Saving an empty route is refused. Loading while flying stops the flight first, and load
        // and delete both report a missing name.
        String out = Game.play(dir, """
                /ghastpilot save home
                /ghastpilot list
                key B
                tick
                tp 0 64 100
                key B
                tick
                /ghastpilot save home
                /ghastpilot list
                /ghastpilot clear
                /ghastpilot load nope
                /ghastpilot load home
                ride
                key H
                tick
                /ghastpilot load home
                /ghastpilot delete nope
                """);
        Game.assertShows(out, "The route is empty", "No saved routes", "Route 'home' saved for World",
                "Saved routes: home", "Route cleared", "Route 'nope' not found", "Route 'home' loaded: 2 points",
                "Flying: point 1 of 2", "Stopped", "Route 'home' loaded: 2 points", "Route 'nope' not found");
        // A second world has its own route folder, so home is not listed there.
        String other = Game.play(dir, "--quickPlaySingleplayer Other", "/ghastpilot list\n");
        Game.assertShows(other, "No saved routes");
        // Back in World, home has survived from the first game and can be deleted.
        Game.assertShows(Game.play(dir, "/ghastpilot load home\n/ghastpilot status\n/ghastpilot delete home\n/ghastpilot list\n"),
                "Route 'home' loaded: 2 points", "points: 2", "Route 'home' deleted", "No saved routes");
    }

    @Test
    void theSettingsScreenTogglesSavesAndLeadsToKeyBinds(@TempDir Path dir) throws Exception {
        // The settings screen is opened from the map. Each click flips one setting, and Key Binds
        // lists the mappings. Escape and Done each go back one screen.
        String out = Game.play(dir, """
                map
                mods
                click HUD
                click Pause
                click Loop
                click Altitude
                screen
                click Key Binds
                screen
                key ESCAPE
                screen
                key ESCAPE
                screen
                mods
                click Done
                screen
                """);
        Game.assertShows(out, "[BUTTON] HUD: OFF\n[BUTTON] Pause on manual input: OFF\n[BUTTON] Loop route: ON\n"
                + "[BUTTON] Altitude: hold current Y\n[BUTTON] Key Binds...\n[BUTTON] Done",
                "[BUTTON] Walk Forwards: W", "[BUTTON] HUD: OFF", "[MAP]", "[BUTTON] Clear", "[MAP]");
        // Escape and Done both lead back to the map, which opened the settings screen.
        assertTrue(out.endsWith("[BUTTON] Clear\n"), out);
        Game.assertShows(Game.play(dir, "mods\nscreen\n"), "[BUTTON] HUD: OFF\n[BUTTON] Pause on manual input: OFF\n"
                + "[BUTTON] Loop route: ON\n[BUTTON] Altitude: hold current Y");
    }
}
