// Stand-in for Xaero's MapRenderHelper: a highlight is one quad, and its area is printed as [MAP].
package xaero.map.graphics;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;

public final class MapRenderHelper {
    private MapRenderHelper() {
    }

    /** Block X from left to right and Z from top to bottom, relative to the floored camera when drawn. */
    public static void renderDynamicHighlight(PoseStack matrixStack, VertexConsumer buffer, int flooredCameraX,
            int flooredCameraZ, int left, int right, int top, int bottom, float r, float g, float b, float a,
            float borderR, float borderG, float borderB, float borderA) {
        Minecraft.print("MAP", "highlight x " + left + ".." + right + ", z " + top + ".." + bottom);
        buffer.addVertex(matrixStack.last().pose(), left - flooredCameraX, bottom - flooredCameraZ, 0).setColor(r, g, b, a);
        buffer.addVertex(matrixStack.last().pose(), right - flooredCameraX, bottom - flooredCameraZ, 0).setColor(r, g, b, a);
        buffer.addVertex(matrixStack.last().pose(), right - flooredCameraX, top - flooredCameraZ, 0).setColor(r, g, b, a);
        buffer.addVertex(matrixStack.last().pose(), left - flooredCameraX, top - flooredCameraZ, 0).setColor(r, g, b, a);
    }
}
