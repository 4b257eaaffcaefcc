// Stand-in for Minecraft's main class: takes the game's arguments and starts the console.
package net.minecraft.client.main;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        List<String> argList = List.of(args);
        new Minecraft(arg(argList, "--quickPlaySingleplayer", "New World"), arg(argList, "--quickPlayMultiplayer", null)).run();
    }

    private static String arg(List<String> args, String name, String fallback) {
        int i = args.indexOf(name);
        return i >= 0 && i + 1 < args.size() ? args.get(i + 1) : fallback;
    }
}
