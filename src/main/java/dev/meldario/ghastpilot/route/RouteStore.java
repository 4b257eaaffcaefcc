/*
 * Keeps named routes on disk as one JSON file per name, inside a folder per world under the Fabric
 * config directory, so each server or singleplayer world has its own list. Every call resolves the
 * path afresh through worldKey(), so it follows whatever world the client is in at that moment.
 * I/O and parse failures are logged and turned into false, null or an empty list rather than
 * thrown.
 */
package dev.meldario.ghastpilot.route;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dev.meldario.ghastpilot.GhastPilot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/** Именованные маршруты текущего мира: config/ghastpilot/routes/<мир>/<имя>.json. */
public final class RouteStore {
    private static final Gson GSON = new Gson();

    private RouteStore() {
    }

    public static boolean save(String name, Route route) {
        try {
            Files.createDirectories(worldDir());
            Files.writeString(file(name), GSON.toJson(route.snapshot()));
            return true;
        } catch (IOException e) {
            GhastPilot.LOGGER.error("Не удалось сохранить маршрут {}", name, e);
            return false;
        }
    }

    /** Точки маршрута или null, если такого нет. */
    public static List<Route.Point> load(String name) {
        if (!Files.exists(file(name))) return null;
        try {
            // The TypeToken carries the full List<Route.Point> type, which Gson needs because a
            // plain List.class would lose the element type.
            return GSON.fromJson(Files.readString(file(name)), new TypeToken<List<Route.Point>>() { }.getType());
        } catch (IOException | JsonParseException e) {
            GhastPilot.LOGGER.error("Не удалось прочитать маршрут {}", name, e);
            return null;
        }
    }

    public static List<String> list() {
        // No folder yet means nothing was ever saved in this world, so the result is an empty list
        // rather than an error.
        if (!Files.isDirectory(worldDir())) return List.of();
        try (Stream<Path> files = Files.list(worldDir())) {
            return files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".json"))
                    .map(n -> n.substring(0, n.length() - ".json".length())).sorted().toList();
        } catch (IOException e) {
            GhastPilot.LOGGER.error("Не удалось прочитать список маршрутов", e);
            return List.of();
        }
    }

    public static boolean delete(String name) {
        try {
            return Files.deleteIfExists(file(name));
        } catch (IOException e) {
            GhastPilot.LOGGER.error("Не удалось удалить маршрут {}", name, e);
            return false;
        }
    }

    /** Адрес сервера, иначе имя одиночного мира; годится как имя папки. */
    public static String worldKey() {
        Minecraft mc = Minecraft.getInstance();
        String key = mc.getCurrentServer() != null ? mc.getCurrentServer().ip
                : mc.getSingleplayerServer().getWorldData().getLevelName();
        // Every character other than a letter, digit, dot, underscore or dash becomes an
        // underscore: host:25565 gives host_25565 and My World gives My_World.
        return key.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static Path worldDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("ghastpilot/routes").resolve(worldKey());
    }

    private static Path file(String name) {
        return worldDir().resolve(name + ".json");
    }
}
