// Stand-in for Minecraft's Entity: position, look, and one rider.
package net.minecraft.world.entity;

public class Entity {
    private double x, y, z;
    private float yRot, xRot;
    private Entity vehicle;
    private Entity passenger;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Moves this entity and its rider. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Unlike Minecraft, which places riders during its tick with an offset, the rider moves
        // here at once to the same spot.
        if (passenger != null) passenger.setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Entity getControllingPassenger() {
        return passenger;
    }

    public void startRiding(Entity vehicle) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passenger = this;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passenger = null;
        vehicle = null;
    }

    public void tick() {
    }
}
