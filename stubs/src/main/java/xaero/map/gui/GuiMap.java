// Stand-in for Xaero's World Map screen: centred on the player at one window pixel a block; its overlay
// pass counts the quads drawn and prints [MAP] N quads. No map tiles are drawn.
package xaero.map.gui;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import xaero.lib.client.config.ClientConfigManager;

public class GuiMap extends Screen {
    public static boolean hiddenUI;

    private final double cameraX;
    private final double cameraZ;
    private final double scale = 1.0;
    private int mouseBlockPosX;
    private int mouseBlockPosZ;
    private final MapMouseButtonPress leftMouseButton = new MapMouseButtonPress();

    public GuiMap(Entity player) {
        super(Component.literal("World Map"));
        cameraX = player.getX();
        cameraZ = player.getZ();
    }

    @Override
    protected void init() {
    }

    public <T extends GuiEventListener> T addButton(T button) {
        return addRenderableWidget(button);
    }

    /** The block under the cursor. */
    private void updateMouseBlockPos() {
        Window window = minecraft.getWindow();
        mouseBlockPosX = (int) Math.floor(cameraX + (minecraft.mouseHandler.xpos() - window.getWidth() / 2.0) / scale);
        mouseBlockPosZ = (int) Math.floor(cameraZ + (minecraft.mouseHandler.ypos() - window.getHeight() / 2.0) / scale);
    }

    /** A press that no button takes is the map's: it holds the left button down to pan. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        updateMouseBlockPos();
        if (event.button() == 0) leftMouseButton.isDown = true;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) leftMouseButton.isDown = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int scaledMouseX, int scaledMouseY, float delta) {
        updateMouseBlockPos();
        VertexConsumer overlay = new VertexConsumer();
        int flooredCameraX = (int) Math.floor(cameraX), flooredCameraZ = (int) Math.floor(cameraZ);
        renderServerChunkRadius(flooredCameraX >> 4, flooredCameraZ >> 4, flooredCameraX, flooredCameraZ, new PoseStack(),
                overlay, new ClientConfigManager());
        Minecraft.print("MAP", overlay.quads() + " quads");
        super.extractRenderState(guiGraphics, scaledMouseX, scaledMouseY, delta);
    }

    /** Part of the overlay pass; the server's chunk radius frame itself is not drawn here. */
    public void renderServerChunkRadius(int playerChunkX, int playerChunkZ, int flooredCameraX, int flooredCameraZ,
            PoseStack matrixStack, VertexConsumer overlayBuffer, ClientConfigManager configManager) {
    }
}
