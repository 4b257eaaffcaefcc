// Stand-in for Minecraft's LocalPlayer: its chat is printed as [CHAT] text.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public final ClientInput input;

    public LocalPlayer(ClientInput input) {
        this.input = input;
    }

    public void sendSystemMessage(Component message) {
        Minecraft.print("CHAT", message.getString());
    }
}
