/*
 * Registers the /ghastpilot client command tree, whose subcommands drive the shared Autopilot,
 * move routes between the active route and RouteStore, and edit GhastPilotConfig. start, pause,
 * stop and clear call the autopilot directly; save, load, list and delete go through RouteStore by
 * name; loop, cruise, holdy and viewdistance change one config field and save it immediately.
 * Handlers return 1 on success and 0 when the request is refused, which is the Brigadier result
 * count. Replies go through feedback or error, both of which prefix the message with the mod tag.
 */
package dev.meldario.ghastpilot;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.meldario.ghastpilot.autopilot.Autopilot;
import dev.meldario.ghastpilot.route.Route;
import dev.meldario.ghastpilot.route.RouteStore;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

/** Клиентские команды /ghastpilot *. */
public final class GhastPilotCommands {
    private GhastPilotCommands() {
    }

    public static void register() {
        // Fabric invokes this callback with the client dispatcher, so the tree exists only once
        // the event has fired, not when register() returns.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommands.literal("ghastpilot")
                        .then(ClientCommands.literal("start").executes(ctx -> {
                            Autopilot.get().start();
                            return 1;
                        }))
                        .then(ClientCommands.literal("pause").executes(ctx -> {
                            Autopilot.get().pause("ghastpilot.msg.paused");
                            return 1;
                        }))
                        .then(ClientCommands.literal("stop").executes(ctx -> {
                            Autopilot.get().stop();
                            return 1;
                        }))
                        .then(ClientCommands.literal("clear").executes(ctx -> {
                            // Same stop-then-clear order as the clear key in
                            // GhastPilot.handleKeys.
                            Autopilot.get().stop();
                            Autopilot.get().route().clear();
                            feedback(ctx, "ghastpilot.msg.route_cleared");
                            return 1;
                        }))
                        .then(ClientCommands.literal("save")
                                .then(ClientCommands.argument("name", StringArgumentType.word()).executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    // An empty route is refused before RouteStore is touched, so
                                    // nothing is written and the command returns 0.
                                    if (Autopilot.get().route().isEmpty()) {
                                        error(ctx, "ghastpilot.msg.no_route");
                                        return 0;
                                    }
                                    // save reports success as a boolean; the confirmation shows
                                    // RouteStore.worldKey() alongside the route name.
                                    if (RouteStore.save(name, Autopilot.get().route())) {
                                        feedback(ctx, "ghastpilot.cmd.saved", name, RouteStore.worldKey());
                                        return 1;
                                    }
                                    error(ctx, "ghastpilot.cmd.save_failed");
                                    return 0;
                                })))
                        .then(ClientCommands.literal("load")
                                .then(ClientCommands.argument("name", StringArgumentType.word()).executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    List<Route.Point> pts = RouteStore.load(name);
                                    // A null result and an empty list both count as not found, so
                                    // an empty saved route never replaces the active one.
                                    if (pts == null || pts.isEmpty()) {
                                        error(ctx, "ghastpilot.cmd.not_found", name);
                                        return 0;
                                    }
                                    // The stop and the swap happen only after a successful load,
                                    // so a failed load leaves both the running autopilot and the
                                    // current route untouched.
                                    Autopilot.get().stop();
                                    Autopilot.get().route().replaceAll(pts);
                                    feedback(ctx, "ghastpilot.cmd.loaded", name, pts.size());
                                    return 1;
                                })))
                        .then(ClientCommands.literal("list").executes(ctx -> {
                            // Names are joined with commas, e.g. [home, farm] prints "home, farm";
                            // an empty list gets its own message instead of an empty line.
                            List<String> names = RouteStore.list();
                            if (names.isEmpty()) {
                                feedback(ctx, "ghastpilot.cmd.list_empty");
                            } else {
                                feedback(ctx, "ghastpilot.cmd.list", String.join(", ", names));
                            }
                            return 1;
                        }))
                        .then(ClientCommands.literal("delete")
                                .then(ClientCommands.argument("name", StringArgumentType.word()).executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    // delete's boolean chooses between the confirmation and the
                                    // same not-found error that load uses.
                                    if (RouteStore.delete(name)) {
                                        feedback(ctx, "ghastpilot.cmd.deleted", name);
                                        return 1;
                                    }
                                    error(ctx, "ghastpilot.cmd.not_found", name);
                                    return 0;
                                })))
                        .then(ClientCommands.literal("loop").executes(ctx -> {
                            GhastPilotConfig cfg = GhastPilotConfig.get();
                            // loop takes no argument: each call flips loopRoute, saves it, and
                            // reports the new state.
                            cfg.loopRoute = !cfg.loopRoute;
                            cfg.save();
                            feedback(ctx, cfg.loopRoute ? "ghastpilot.cmd.loop_on" : "ghastpilot.cmd.loop_off");
                            return 1;
                        }))
                        .then(ClientCommands.literal("cruise")
                                .then(ClientCommands.argument("y", IntegerArgumentType.integer(-64, 400)).executes(ctx -> {
                                    GhastPilotConfig cfg = GhastPilotConfig.get();
                                    cfg.cruiseY = IntegerArgumentType.getInteger(ctx, "y");
                                    cfg.keepCurrentY = false;
                                    cfg.save();
                                    feedback(ctx, "ghastpilot.cmd.cruise_set", cfg.cruiseY);
                                    return 1;
                                })))
                        .then(ClientCommands.literal("holdy").executes(ctx -> {
                            GhastPilotConfig cfg = GhastPilotConfig.get();
                            cfg.keepCurrentY = !cfg.keepCurrentY;
                            cfg.save();
                            feedback(ctx, cfg.keepCurrentY ? "ghastpilot.cmd.holdy_on" : "ghastpilot.cmd.holdy_off");
                            return 1;
                        }))
                        .then(ClientCommands.literal("viewdistance")
                                .then(ClientCommands.argument("chunks", IntegerArgumentType.integer(0, 64)).executes(ctx -> {
                                    GhastPilotConfig cfg = GhastPilotConfig.get();
                                    cfg.viewDistanceOverride = IntegerArgumentType.getInteger(ctx, "chunks");
                                    cfg.save();
                                    if (cfg.viewDistanceOverride <= 0) {
                                        feedback(ctx, "ghastpilot.cmd.viewdistance_auto", GhastPilot.effectiveViewDistance());
                                    } else {
                                        feedback(ctx, "ghastpilot.cmd.viewdistance_set", cfg.viewDistanceOverride);
                                    }
                                    return 1;
                                })))
                        .then(ClientCommands.literal("status").executes(ctx -> {
                            Autopilot ap = Autopilot.get();
                            // Reports the state name, point count, effective chunk radius and
                            // remaining distance; the int cast drops the fraction, so 123.9 shows
                            // as 123.
                            feedback(ctx, "ghastpilot.cmd.status",
                                    ap.state().name(), ap.route().size(),
                                    GhastPilot.effectiveViewDistance(), (int) ap.remainingDistance());
                            return 1;
                        }))));
    }

    /**
     * feedback and error build the same prefixed translated message; feedback sends it as normal
     * output, error through the source's error channel.
     */
    private static void feedback(CommandContext<FabricClientCommandSource> ctx, String key, Object... args) {
        ctx.getSource().sendFeedback(Component.literal("[GhastPilot] ").append(Component.translatable(key, args)));
    }

    private static void error(CommandContext<FabricClientCommandSource> ctx, String key, Object... args) {
        ctx.getSource().sendError(Component.literal("[GhastPilot] ").append(Component.translatable(key, args)));
    }
}
