/*
 * Holds the mod's settings as one shared instance. The first get() builds it with the field
 * defaults and, when ghastpilot.json exists in the Fabric config folder, replaces it with the
 * parsed file. save() writes the current public fields back as indented JSON, so changes made to
 * the instance last only once it is called.
 */
package dev.meldario.ghastpilot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Настройки мода: один общий экземпляр из config/ghastpilot.json, значения по умолчанию без файла. */
public final class GhastPilotConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static GhastPilotConfig instance;

    public boolean hudEnabled = true;
    public boolean pauseOnManualInput = true;
    public boolean loopRoute = false;
    public boolean keepCurrentY = false;
    public int cruiseY = 100;
    /** 0 = авто: серверный радиус чанков. */
    public int viewDistanceOverride = 0;
    /** 0 = авто: 2R. */
    public int laneStepOverride = 0;
    public int stuckSeconds = 5;
    public double arriveDistance = 4.0;
    public float maxTurnPerTick = 10.0f;

    public static synchronized GhastPilotConfig get() {
        if (instance == null) {
            instance = new GhastPilotConfig();
            if (Files.exists(file())) {
                try (Reader reader = Files.newBufferedReader(file())) {
                    // Gson fills a fresh object through the no-argument constructor, so settings
                    // missing from the file keep the defaults declared above.
                    instance = GSON.fromJson(reader, GhastPilotConfig.class);
                } catch (IOException | JsonParseException e) {
                    // On a read or parse failure, the default instance created just before stays
                    // in place.
                    GhastPilot.LOGGER.warn("Не удалось прочитать {}, беру значения по умолчанию", file(), e);
                }
            }
        }
        return instance;
    }

    public void save() {
        try {
            // Creates the config folder first so that the write also succeeds on a first run.
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(this));
        } catch (IOException e) {
            GhastPilot.LOGGER.error("Не удалось сохранить {}", file(), e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("ghastpilot.json");
    }
}
