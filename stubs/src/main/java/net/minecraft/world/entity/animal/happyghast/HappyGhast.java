// Stand-in for Minecraft's HappyGhast: flies where its controlling rider looks, as the README says.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.AABB;

public class HappyGhast extends Entity {
    /** Forward moves 0.5 blocks along the rider's look, jump lifts 0.3; each is one step. */
    @Override
    public void tick() {
        if (!(getControllingPassenger() instanceof LocalPlayer rider)) return;
        Input input = rider.input.keyPresses;
        if (input.forward()) {
            double yaw = Math.toRadians(rider.getYRot()), pitch = Math.toRadians(rider.getXRot());
            step(-Math.sin(yaw) * Math.cos(pitch) * 0.5, -Math.sin(pitch) * 0.5, Math.cos(yaw) * Math.cos(pitch) * 0.5);
        }
        if (input.jump()) step(0, 0.3, 0);
    }

    /** Stays at or above y 64; a step that would enter a wall is not taken. */
    private void step(double dx, double dy, double dz) {
        double x = getX() + dx, y = Math.max(64, getY() + dy), z = getZ() + dz;
        for (AABB wall : Minecraft.getInstance().walls) {
            if (wall.contains(x, y, z)) return;
        }
        setPos(x, y, z);
    }
}
