/*
 * Mixin accessor that exposes the client packet listener's private serverChunkRadius field, the
 * chunk radius the server agreed on, as a plain int.
 */
package dev.meldario.ghastpilot.mixin;

import net.minecraft.client.multiplayer.ClientPacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Открывает согласованный сервером радиус чанков. */
@Mixin(ClientPacketListener.class)
public interface ClientPacketListenerAccessor {

    @Accessor("serverChunkRadius")
    int ghastpilot$getServerChunkRadius();
}
