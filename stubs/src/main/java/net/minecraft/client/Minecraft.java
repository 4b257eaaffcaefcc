// Stand-in for Minecraft's client, and the console that plays it (see README): each line of standard input
// is one action of the player, and what the player would see is printed. No renderer, no network.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xaero.map.gui.GuiMap;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final MouseHandler mouseHandler = new MouseHandler();
    public final LocalPlayer player = new LocalPlayer(new KeyboardInput(options));
    /** The solid boxes of the world, that a mount cannot enter. */
    public final List<AABB> walls = new ArrayList<>();
    public Screen screen;
    private final Window window = new Window();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final SoundManager soundManager = new SoundManager();
    private final ServerData currentServer;
    private final IntegratedServer singleplayerServer;
    private final ClientPacketListener connection;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();

    /** Joins the server at the address when there is one, else the singleplayer world of that name. */
    public Minecraft(String worldName, String serverAddress) {
        instance = this;
        currentServer = serverAddress != null ? new ServerData(serverAddress) : null;
        singleplayerServer = serverAddress == null ? new IntegratedServer(new WorldData(worldName)) : null;
        connection = new ClientPacketListener(serverAddress == null ? 12 : 10);
        player.setPos(0, 64, 0);
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext());
        LOGGER.info("Joined {}", serverAddress != null ? "server " + serverAddress : "singleplayer world " + worldName);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Window getWindow() {
        return window;
    }

    /** What the player sees, as [TAG] text, with formatting codes dropped. */
    public static void print(String tag, String text) {
        System.out.println("[" + tag + "] " + text.replaceAll("§.", ""));
    }

    public void run() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            try {
                handle(line.strip(), line.strip().split("\\s+"));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                LOGGER.warn("Cannot read the line '{}'", line);
            }
        }
    }

    private void handle(String line, String[] a) {
        if (line.startsWith("/")) {
            command(line.substring(1));
            return;
        }
        switch (a[0]) {
            case "" -> { }
            case "ride" -> {
                HappyGhast ghast = new HappyGhast();
                ghast.setPos(player.getX(), player.getY(), player.getZ());
                player.startRiding(ghast);
            }
            case "dismount" -> player.stopRiding();
            case "tp" -> (player.getVehicle() != null ? player.getVehicle() : player)
                    .setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "look" -> {
                player.setYRot(Float.parseFloat(a[1]));
                player.setXRot(Float.parseFloat(a[2]));
            }
            case "key" -> key(a[1]);
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
            }
            case "wall" -> {
                double[] c = new double[6];
                for (int i = 0; i < 6; i++) c[i] = Double.parseDouble(a[i + 1]);
                walls.add(new AABB(Math.min(c[0], c[3]), Math.min(c[1], c[4]), Math.min(c[2], c[5]),
                        Math.max(c[0], c[3]), Math.max(c[1], c[4]), Math.max(c[2], c[5])));
            }
            case "hud" -> HudElementRegistry.ELEMENTS.values()
                    .forEach(e -> e.extractRenderState(new GuiGraphicsExtractor("HUD"), DeltaTracker.ONE));
            case "screen" -> frame();
            case "click" -> click(line.substring(a[0].length()).strip());
            case "mods" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
                    .forEach(api -> gui.setScreen(api.getModConfigScreenFactory().create(screen)));
            case "map" -> gui.setScreen(new GuiMap(player));
            case "mapclick", "mapdrag" -> {
                if (!(screen instanceof GuiMap map)) {
                    LOGGER.warn("The map is not open");
                    return;
                }
                MouseButtonEvent press = mouseOverBlock(a[1], a[2]);
                map.mouseClicked(press, false);
                if (a[0].equals("mapdrag")) {
                    MouseButtonEvent release = mouseOverBlock(a[3], a[4]);
                    frame();
                    map.mouseReleased(release);
                } else {
                    map.mouseReleased(press);
                }
            }
            default -> LOGGER.warn("Unknown line '{}'", line);
        }
    }

    /** Start-of-tick events, the player's input, the mount's move, end-of-tick events; then held keys are let go. */
    private void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        player.input.tick();
        if (player.getVehicle() != null) player.getVehicle().tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        options.keyMappings.forEach(KeyMapping::release);
    }

    private void command(String input) {
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(Component message) {
                player.sendSystemMessage(message);
            }

            @Override
            public void sendError(Component message) {
                player.sendSystemMessage(message);
            }
        };
        try {
            commands.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendError(Component.literal(e.getMessage()));
        }
    }

    /** On a screen the key goes to the screen; in game F3 toggles the debug screen, other keys click their mappings. */
    private void key(String name) {
        int key = InputConstants.getKey(name);
        if (key == InputConstants.UNKNOWN) {
            LOGGER.warn("Unknown key '{}'", name);
        } else if (screen != null) {
            screen.keyPressed(new KeyEvent(key, 0, 0));
        } else if (key == InputConstants.getKey("F3")) {
            debugOverlay.toggleOverlay();
        } else {
            options.keyMappings.stream().filter(m -> m.getKey() == key).forEach(KeyMapping::click);
        }
    }

    private void frame() {
        if (screen != null) {
            screen.extractRenderState(new GuiGraphicsExtractor("TEXT"), (int) mouseHandler.xpos() / Window.GUI_SCALE,
                    (int) mouseHandler.ypos() / Window.GUI_SCALE, 0);
        }
    }

    private void click(String label) {
        for (GuiEventListener child : List.copyOf(screen != null ? screen.children() : List.of())) {
            if (child instanceof Button button && button.getMessage().getString().replaceAll("§.", "").startsWith(label)) {
                button.onPress();
                return;
            }
        }
        LOGGER.warn("No button '{}'", label);
    }

    /** The map is centred on the player at one window pixel a block: the cursor goes over the block's middle. */
    private MouseButtonEvent mouseOverBlock(String blockX, String blockZ) {
        double x = window.getWidth() / 2.0 + Integer.parseInt(blockX) + 0.5 - player.getX();
        double y = window.getHeight() / 2.0 + Integer.parseInt(blockZ) + 0.5 - player.getZ();
        mouseHandler.setPos(x, y);
        return new MouseButtonEvent(x / Window.GUI_SCALE, y / Window.GUI_SCALE, 0);
    }
}
