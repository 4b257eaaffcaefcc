// Stand-in for Minecraft's ClientPacketListener: the connection, with the chunk radius the server sent.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private int serverChunkRadius;

    public ClientPacketListener(int serverChunkRadius) {
        this.serverChunkRadius = serverChunkRadius;
    }
}
