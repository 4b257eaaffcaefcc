/*
 * Client entry point that wires the autopilot into the game loop. onInitializeClient registers
 * seven key mappings under one category, hooks Autopilot.get().clientTick to the start of each
 * client tick and handleKeys to the end, adds the HUD element and registers the chat commands.
 * handleKeys turns queued key presses into calls on the shared Autopilot instance, its route and
 * the config. effectiveViewDistance resolves the chunk radius reported by the commands: first a
 * config override, then the server's radius, then 8.
 */
package dev.meldario.ghastpilot;

import com.mojang.blaze3d.platform.InputConstants;

import dev.meldario.ghastpilot.autopilot.Autopilot;
import dev.meldario.ghastpilot.autopilot.AutopilotHud;
import dev.meldario.ghastpilot.mixin.ClientPacketListenerAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Точка входа мода (side: client). Регистрирует клавиши, тикер автопилота,
 * HUD-элемент и клиентские команды.
 */
public class GhastPilot implements ClientModInitializer {
    public static final String MOD_ID = "ghastpilot";
    public static final Logger LOGGER = LoggerFactory.getLogger("GhastPilot");

    // Клавиши выставляются в onInitializeClient.
    public static KeyMapping keyStartPause;
    public static KeyMapping keyStop;
    public static KeyMapping keyAddHere;
    public static KeyMapping keyUndoPoint;
    public static KeyMapping keyClearRoute;
    public static KeyMapping keyToggleHud;
    public static KeyMapping keyRouteMode;

    @Override
    public void onInitializeClient() {
        // The category is registered as ghastpilot:main, and all seven bindings below are placed
        // in it, so they appear together in the controls screen.
        KeyMapping.Category category = KeyMapping.Category.register(id("main"));

        keyStartPause = register("start_pause", GLFW.GLFW_KEY_H, category);
        keyStop = register("stop", GLFW.GLFW_KEY_J, category);
        keyAddHere = register("add_here", GLFW.GLFW_KEY_B, category);
        // GLFW_KEY_UNKNOWN leaves undo, clear and HUD toggle unbound by default; the player binds
        // them in the controls menu.
        keyUndoPoint = register("undo_point", GLFW.GLFW_KEY_UNKNOWN, category);
        keyClearRoute = register("clear_route", GLFW.GLFW_KEY_UNKNOWN, category);
        keyToggleHud = register("toggle_hud", GLFW.GLFW_KEY_UNKNOWN, category);
        keyRouteMode = register("route_mode", GLFW.GLFW_KEY_R, category);

        // Автопилот тикает в начале клиентского тика, клавиши обрабатываются в конце.
        ClientTickEvents.START_CLIENT_TICK.register(mc -> Autopilot.get().clientTick(mc));
        ClientTickEvents.END_CLIENT_TICK.register(GhastPilot::handleKeys);

        // addLast puts the HUD element at the end of the HUD element order.
        HudElementRegistry.addLast(id("hud"), new AutopilotHud());

        GhastPilotCommands.register();

        LOGGER.info("GhastPilot загружен");
    }

    private static void handleKeys(Minecraft mc) {
        // Without a player there is no position to record and chat() dereferences mc.player, so
        // key handling is skipped entirely.
        if (mc.player == null) return;
        Autopilot ap = Autopilot.get();

        while (keyStartPause.consumeClick()) ap.togglePause();
        while (keyStop.consumeClick()) ap.stop();
        // Each while loop drains every click queued since the last tick, so two quick presses of B
        // add two points, both at the player's current X and Z; Y is not recorded.
        while (keyAddHere.consumeClick()) {
            ap.route().add(mc.player.getX(), mc.player.getZ());
            chat(mc, "ghastpilot.msg.point_added", ap.route().size());
        }
        while (keyUndoPoint.consumeClick()) {
            ap.route().removeLast();
            chat(mc, "ghastpilot.msg.point_removed", ap.route().size());
        }
        // Clearing stops the autopilot before emptying the route, the same order as /ghastpilot
        // clear.
        while (keyClearRoute.consumeClick()) {
            ap.stop();
            ap.route().clear();
            chat(mc, "ghastpilot.msg.route_cleared");
        }
        // The flag is flipped and saved at once, like the HUD button on the config screen.
        while (keyToggleHud.consumeClick()) {
            GhastPilotConfig cfg = GhastPilotConfig.get();
            cfg.hudEnabled = !cfg.hudEnabled;
            cfg.save();
        }
    }

    /**
     * Sends a system message to the local player: a literal prefix followed by the translated key,
     * with args filling the key's placeholders.
     */
    private static void chat(Minecraft mc, String key, Object... args) {
        mc.player.sendSystemMessage(Component.literal("[GhastPilot] ").append(Component.translatable(key, args)));
    }

    /**
     * The translation key becomes key.ghastpilot.<name>, e.g. register("stop", ...) yields
     * key.ghastpilot.stop; the helper registers the mapping and returns it for the static fields.
     */
    private static KeyMapping register(String name, int defaultKey, KeyMapping.Category category) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.ghastpilot." + name, InputConstants.Type.KEYSYM, defaultKey, category));
    }

    /**
     * Builds identifiers in the mod namespace, e.g. id("hud") is ghastpilot:hud.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Фактический радиус загрузки чанков. 0 в конфиге = авто: берём серверный
     * радиус чанков, иначе 8.
     */
    public static int effectiveViewDistance() {
        // Worked cases: override 12 returns 12; override 0 with a server radius of 10 returns 10;
        // override 0 while disconnected, or with a server radius of 0, returns 8, because only
        // positive values are accepted at each step.
        int override = GhastPilotConfig.get().viewDistanceOverride;
        if (override > 0) return override;
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() != null) {
            int server = ((ClientPacketListenerAccessor) mc.getConnection()).ghastpilot$getServerChunkRadius();
            if (server > 0) return server;
        }
        return 8;
    }
}
