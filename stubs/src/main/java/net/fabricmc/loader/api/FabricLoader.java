// Stand-in for Fabric Loader's FabricLoader: the config dir and entrypoints that the launcher found.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.launch.Launcher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Launcher.gameDir.resolve("config");
    }

    /** Each entrypoint class named for the key in a fabric.mod.json, made through the game's loader. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (String name : Launcher.entrypoints.getOrDefault(key, List.of())) {
            try {
                list.add(type.cast(Class.forName(name, true, Launcher.gameLoader).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Entrypoint " + name + " could not be created", e);
            }
        }
        return list;
    }
}
