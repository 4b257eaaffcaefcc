// Stand-in for Minecraft's VertexConsumer: no renderer, it counts the vertices drawn.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class VertexConsumer {
    private int vertices;

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    public VertexConsumer setColor(float r, float g, float b, float a) {
        return this;
    }

    public int quads() {
        return vertices / 4;
    }
}
