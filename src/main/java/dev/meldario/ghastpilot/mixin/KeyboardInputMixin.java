package dev.meldario.ghastpilot.mixin;

import dev.meldario.ghastpilot.autopilot.Autopilot;

import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardInput.class)
public abstract class KeyboardInputMixin extends ClientInput {

    /**
     * В конце tick() KeyboardInput уже прочитал клавиатуру в keyPresses.
     * Пока автопилот летит — сообщаем ему ручной ввод и заменяем его:
     * движение вперёд и прыжок по запросу автопилота.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void ghastpilot$overrideInput(final CallbackInfo ci) {
        final Autopilot ap = Autopilot.get();
        if (!ap.isFlying()) {
            return;
        }
        // Manual keys are reported before they are overwritten below; after that the player's own
        // input is lost for this tick.
        ap.reportManualKeyboardInput(this.keyPresses);
        final boolean jump = ap.wantsJumpInput();
        // Forward is always on and jump comes from the autopilot; back, left, right, shift and
        // sprint are forced off.
        this.keyPresses = new Input(true, false, false, false, jump, false, false);
        // Keeps the movement vector in step with keyPresses: straight forward, no sideways
        // component.
        this.moveVector = new Vec2(0.0F, 1.0F);
    }
}
