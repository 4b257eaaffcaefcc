/*
 * Keeps one shared autopilot that flies a ridden happy ghast along the stored route by turning the
 * player's view each client tick. start, pause, stop and togglePause move it between IDLE, FLYING
 * and PAUSED; a start from IDLE resets progress and captures the current height, while a start
 * from PAUSED resumes at the same point. clientTick does the work only while FLYING: it guards
 * against teleports, manual input and losing the ghast, moves to the next point on arrival, and
 * raises the target height when no progress is made. reportManualKeyboardInput sets a flag that
 * the next clientTick consumes, and wantsJumpInput exposes the jump decision recomputed each tick.
 */
package dev.meldario.ghastpilot.autopilot;

import dev.meldario.ghastpilot.GhastPilotConfig;
import dev.meldario.ghastpilot.route.Route;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Input;

/**
 * Ядро автопилота. Управляет облётом точек маршрута, удержанием высоты,
 * обходом препятствий (карабканье) и тайм-аутом застревания.
 */
public final class Autopilot {

    /**
     * Single shared instance, so the HUD and every caller see the same route and state.
     */
    private static final Autopilot INSTANCE = new Autopilot();

    public static Autopilot get() {
        return INSTANCE;
    }

    /**
     * The route belongs to the autopilot and survives stop; only notifyPointRemoved adjusts the
     * target index when points are removed.
     */
    private final Route route = new Route();

    private State state = State.IDLE;
    private int targetIndex = 0;
    /** Высота на момент старта из IDLE (используется, если включён keepCurrentY). */
    private double holdY = Double.NaN;
    /** Дополнительный подъём при упоре в стену, сбрасывается при смене точки. */
    private double climbOffset = 0.0;
    /**
     * Counts stuck timeouts at the current point; it is reset on arrival and on a start from IDLE,
     * and a fourth timeout gives up with a pause.
     */
    private int consecutiveStuck = 0;
    /**
     * Smallest horizontal distance to the target since the last reset; progress only counts when
     * this improves by more than one block.
     */
    private double bestDistToTarget = Double.MAX_VALUE;
    private long lastProgressTick = 0;
    /**
     * Advances on every client tick, flying or not, and serves as the clock for the stuck timeout.
     */
    private long tickCounter = 0;
    /** Последний выставленный нами угол — для детекта ручного вмешательства мышью. */
    private float expectedYaw = Float.NaN;
    private float expectedPitch = Float.NaN;
    /** Был ли ввод с клавиатуры в текущем такте. */
    private boolean manualKeyboardThisTick = false;
    /**
     * NaN until the first tick with a player; the previous position feeds teleport detection and
     * the speed average.
     */
    private double lastX = Double.NaN;
    private double lastZ = Double.NaN;
    /** Сглаженная скорость (блоков/тик). */
    private double emaSpeed = 0.0;
    /** Требуется ли жать прыжок (взлёт). */
    private boolean jumpInput = false;

    private Autopilot() {}

    public Route route() { return route; }
    public State state() { return state; }
    public boolean isFlying() { return state == State.FLYING; }
    public int targetIndex() { return targetIndex; }
    public boolean wantsJumpInput() { return jumpInput; }
    public double emaSpeedBlocksPerTick() { return emaSpeed; }

    // ------------------------------------------------------------------
    // Управление состоянием
    // ------------------------------------------------------------------

    /** Запуск/возобновление полёта. @return true, если автопилот реально стартовал. */
    public boolean start() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return false;
        if (route.isEmpty()) {
            msg(player, "ghastpilot.msg.no_route");
            return false;
        }
        if (!isDrivingHappyGhast(player)) {
            msg(player, "ghastpilot.msg.not_driving");
            return false;
        }
        // Only a start from IDLE resets the point, climb and stuck counters and holdY; resuming
        // from PAUSED keeps them.
        if (state == State.IDLE) {
            targetIndex = 0;
            climbOffset = 0.0;
            consecutiveStuck = 0;
            holdY = player.getY();
        }
        state = State.FLYING;
        // Restarts the stuck timer so time spent paused is not counted as lack of progress.
        resetProgressTracking(player);
        // Clearing the expected angles stops the first flying tick from treating the player's
        // current view as a mouse movement.
        expectedYaw = Float.NaN;
        expectedPitch = Float.NaN;
        msg(player, "ghastpilot.msg.started", targetIndex + 1, route.size());
        return true;
    }

    /** Ставит на паузу; можно возобновить. @param reasonKey ключ сообщения или {@code null} без сообщения. */
    public void pause(String reasonKey, Object... args) {
        // Only a flying autopilot can pause, so repeated calls show the reason message once.
        if (state != State.FLYING) return;
        state = State.PAUSED;
        jumpInput = false;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && reasonKey != null) {
            msg(player, reasonKey, args);
        }
    }

    public void togglePause() {
        if (state == State.FLYING) {
            pause("ghastpilot.msg.paused");
        } else {
            // From IDLE or PAUSED this tries start, which can fail and leave the state unchanged.
            start();
        }
    }

    /** Полная остановка полёта (IDLE). Маршрут сохраняется. */
    public void stop() {
        // The stopped message is shown only if the autopilot was flying or paused.
        boolean wasActive = state != State.IDLE;
        state = State.IDLE;
        targetIndex = 0;
        climbOffset = 0.0;
        consecutiveStuck = 0;
        jumpInput = false;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && wasActive) {
            msg(player, "ghastpilot.msg.stopped");
        }
    }

    /** Вызывается каждый клиентский тик. Считает поворот гаста. */
    public void clientTick(Minecraft mc) {
        tickCounter++;
        // Cleared first so every early return below leaves the jump input off.
        jumpInput = false;
        LocalPlayer player = mc.player;
        if (player == null) {
            if (state != State.IDLE) stop();
            return;
        }

        // While not flying, the position is still tracked so that resuming does not read the gap
        // as a teleport, and key presses made meanwhile are discarded.
        if (state != State.FLYING) {
            manualKeyboardThisTick = false;
            lastX = player.getX();
            lastZ = player.getZ();
            return;
        }

        GhastPilotConfig cfg = GhastPilotConfig.get();

        if (!isDrivingHappyGhast(player)) {
            pause("ghastpilot.msg.lost_ghast");
            return;
        }

        // --- Защита от телепортов/респавна ---
        if (!Double.isNaN(lastX)) {
            // Horizontal movement since the last tick; more than 100 blocks is treated as a
            // teleport or respawn.
            double jump = Math.hypot(player.getX() - lastX, player.getZ() - lastZ);
            if (jump > 100.0) {
                pause("ghastpilot.msg.teleported");
                lastX = player.getX();
                lastZ = player.getZ();
                return;
            }
            // Exponential average with weight 0.1, e.g. 0.5 and a step of 1.0 give 0.55.
            emaSpeed = emaSpeed * 0.9 + jump * 0.1;
        }
        lastX = player.getX();
        lastZ = player.getZ();

        // --- Детект ручного вмешательства (только если включено) ---
        if (cfg.pauseOnManualInput) {
            // Yaw is compared after wrapping, so an expected 179 and an actual -179 differ by 2
            // degrees and count as manual; pitch is compared directly.
            boolean manualMouse = !Float.isNaN(expectedYaw)
                    && (Math.abs(Mth.wrapDegrees(player.getYRot() - expectedYaw)) > 1.5f
                        || Math.abs(player.getXRot() - expectedPitch) > 1.5f);
            if (manualMouse || manualKeyboardThisTick) {
                manualKeyboardThisTick = false;
                pause("ghastpilot.msg.manual_pause");
                return;
            }
        }
        // Cleared even when detection is off, so a stale flag cannot pause the flight later.
        manualKeyboardThisTick = false;

        List<Route.Point> pts = route.snapshot();
        // The index can be past the end if the route shrank, which ends the flight.
        if (targetIndex >= pts.size()) {
            finish(player);
            return;
        }

        Route.Point target = pts.get(targetIndex);
        // E.g. keepCurrentY with holdY 120 and one climb of 10 gives 130; otherwise cruiseY plus
        // the climb.
        double targetY = (cfg.keepCurrentY && !Double.isNaN(holdY) ? holdY : cfg.cruiseY) + climbOffset;

        // --- Перелёт точки → следующая ---
        Entity ghast = player.getVehicle();
        // The vehicle is non-null here because isDrivingHappyGhast was checked above.
        double gx = ghast.getX(), gy = ghast.getY(), gz = ghast.getZ();
        double dx = target.x - gx;
        double dz = target.z - gz;
        double horizDist = Math.hypot(dx, dz);

        // Arrival uses horizontal distance only, so height never blocks reaching a point.
        if (horizDist < cfg.arriveDistance) {
            targetIndex++;
            consecutiveStuck = 0;
            climbOffset = 0.0;
            if (targetIndex >= pts.size()) {
                // A single-point route finishes instead of looping onto itself.
                if (cfg.loopRoute && pts.size() > 1) {
                    targetIndex = 0;
                    resetProgressTracking(player);
                } else {
                    finish(player);
                    return;
                }
            } else {
                resetProgressTracking(player);
            }
            // The new target's distance is recomputed so steering turns toward it in this same
            // tick.
            target = pts.get(Math.min(targetIndex, pts.size() - 1));
            dx = target.x - gx;
            dz = target.z - gz;
            horizDist = Math.hypot(dx, dz);
        }

        // --- Детект застревания: лезем вверх, если не приближаемся ---
        if (horizDist < bestDistToTarget - 1.0) {
            bestDistToTarget = horizDist;
            lastProgressTick = tickCounter;
        } else if (tickCounter - lastProgressTick > cfg.stuckSeconds * 20L) {
            consecutiveStuck++;
            // Three climbs, up to 30 extra blocks, are tried before the fourth timeout pauses.
            if (consecutiveStuck > 3) {
                pause("ghastpilot.msg.stuck_give_up");
                return;
            }
            climbOffset += 10.0;
            lastProgressTick = tickCounter;
            msg(player, "ghastpilot.msg.stuck_climb", (int) climbOffset);
        }

        // --- Расчёт поворота: yaw в сторону XZ, pitch вниз/вверх ---
        double dy = targetY - gy;
        // atan2(-dx, dz) gives 0 facing +Z and 90 facing -X, e.g. dx -1, dz 0 gives 90.
        float desiredYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // A target above gives a negative pitch, which looks up; the result is clamped to ±85
        // degrees.
        float desiredPitch = (float) -Math.toDegrees(Math.atan2(dy, Math.max(horizDist, 0.001)));
        desiredPitch = Mth.clamp(desiredPitch, -85f, 85f);

        // --- Плавный поворот, чтобы ghast не "дёргался" в новом направлении ---
        float maxTurn = Math.max(0.5f, cfg.maxTurnPerTick);
        float newYaw = approachAngle(player.getYRot(), desiredYaw, maxTurn);
        float newPitch = approachAngle(player.getXRot(), desiredPitch, maxTurn);

        // Выставляем yaw и pitch игрока.
        player.setYRot(newYaw);
        player.setXRot(newPitch);

        // Запоминаем, чтобы в следующем тике отличить ручной поворот мышью.
        expectedYaw = newYaw;
        expectedPitch = newPitch;

        // Если цель заметно выше текущей высоты — жмём прыжок.
        jumpInput = dy > 4.0;
    }

    private void finish(LocalPlayer player) {
        state = State.IDLE;
        targetIndex = 0;
        climbOffset = 0.0;
        jumpInput = false;
        msg(player, "ghastpilot.msg.finished");
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.0f));
    }

    /**
     * Leaving the best distance unset lets the next tick record progress and restarts the stuck
     * timer from now.
     */
    private void resetProgressTracking(LocalPlayer player) {
        bestDistToTarget = Double.MAX_VALUE;
        lastProgressTick = tickCounter;
    }

    // ------------------------------------------------------------------
    // Маршрут
    // ------------------------------------------------------------------

    /** Вызывается после удаления точки из маршрута. */
    public void notifyPointRemoved(int index) {
        // Keeps the same point targeted, e.g. target 3 becomes 2 after point 1 is removed;
        // removing the target itself selects the following point.
        if (index < targetIndex) targetIndex--;
        if (targetIndex >= route.size()) targetIndex = Math.max(0, route.size() - 1);
        if (route.isEmpty()) stop();
    }

    /** Сообщает автопилоту о ручном клавиатурном вводе. */
    public void reportManualKeyboardInput(Input real) {
        // Any movement, jump or shift key marks manual input; the next flying tick pauses on it if
        // pauseOnManualInput is set.
        if (real.forward() || real.backward() || real.left() || real.right()
                || real.jump() || real.shift()) {
            manualKeyboardThisTick = true;
        }
    }

    // ------------------------------------------------------------------
    // Утилиты
    // ------------------------------------------------------------------

    public static boolean isDrivingHappyGhast(LocalPlayer player) {
        Entity vehicle = player.getVehicle();
        // The player must be the controlling passenger, not just any rider.
        return vehicle instanceof HappyGhast ghast && ghast.getControllingPassenger() == player;
    }

    /**
     * Moves by the shortest way around the circle, at most maxStep; the result is not wrapped back
     * into ±180.
     */
    private static float approachAngle(float current, float target, float maxStep) {
        float diff = Mth.wrapDegrees(target - current);
        diff = Mth.clamp(diff, -maxStep, maxStep);
        return current + diff;
    }

    private static void msg(LocalPlayer player, String key, Object... args) {
        player.sendSystemMessage(
                Component.literal("[GhastPilot] ").append(Component.translatable(key, args)));
    }

    /** Примерная суммарная дистанция от текущей позиции до конца маршрута. */
    public double remainingDistance() {
        LocalPlayer player = Minecraft.getInstance().player;
        List<Route.Point> pts = route.snapshot();
        if (player == null || pts.isEmpty() || targetIndex >= pts.size()) return 0.0;
        double total = Math.hypot(
                pts.get(targetIndex).x - player.getX(),
                pts.get(targetIndex).z - player.getZ());
        for (int i = targetIndex + 1; i < pts.size(); i++) {
            total += Math.hypot(pts.get(i).x - pts.get(i - 1).x, pts.get(i).z - pts.get(i - 1).z);
        }
        return total;
    }

    /** Полная длина маршрута. */
    public double totalDistance() {
        List<Route.Point> pts = route.snapshot();
        double total = 0.0;
        for (int i = 1; i < pts.size(); i++) {
            total += Math.hypot(pts.get(i).x - pts.get(i - 1).x, pts.get(i).z - pts.get(i - 1).z);
        }
        return total;
    }

    public enum State {
        IDLE,
        FLYING,
        PAUSED
    }
}
