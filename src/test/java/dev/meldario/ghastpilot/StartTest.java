/*
 * Checks that a real game starts with the mod loaded, answers /ghastpilot status and rejects an
 * unknown subcommand.
 */
package dev.meldario.ghastpilot;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void theGameStartsWithTheModAndItsCommands(@TempDir Path dir) throws Exception {
        String out = Game.play(dir, """
                /ghastpilot status
                /ghastpilot fly
                """);
        // A fresh game has no points and 0 blocks remaining.
        Game.assertShows(out,
                "[CHAT] [GhastPilot] State: IDLE, points: 0, view distance: 12, remaining: 0 blocks",
                "[CHAT] Unknown or incomplete command: ghastpilot fly");
    }
}
