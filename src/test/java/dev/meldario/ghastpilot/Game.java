package dev.meldario.ghastpilot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The game from its start, the launcher, with the mod and the host on the class path: a script on its console. */
final class Game {
    private Game() {
    }

    /** Plays the script in the singleplayer world "World"; returns what the player saw. */
    static String play(Path gameDir, String script) throws IOException, InterruptedException {
        return play(gameDir, "--quickPlaySingleplayer World", script);
    }

    static String play(Path gameDir, String world, String script) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher",
                "--gameDir", gameDir.toString()));
        command.addAll(List.of(world.split(" ")));
        Path log = Files.createDirectories(gameDir).resolve("stderr.log");
        Process game = new ProcessBuilder(command).redirectError(log.toFile()).start();
        try (OutputStream in = game.getOutputStream()) {
            in.write(script.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), Files.readString(log));
        return out;
    }

    /** Console lines that bind a key mapping (by its label's start) to a key on the key binds screen, as a player does. */
    static String bind(String mapping, String key) {
        return "mods\nclick Key Binds\nclick " + mapping + "\nkey " + key + "\nkey ESCAPE\nkey ESCAPE\n";
    }

    /** Each line appears in the output, in this order. */
    static void assertShows(String out, String... lines) {
        int from = 0;
        for (String line : lines) {
            int at = out.indexOf(line, from);
            assertTrue(at >= 0, "expected '" + line + "' after position " + from + " in:\n" + out);
            from = at + line.length();
        }
    }
}
