// Stand-in for Minecraft's CommandBuildContext: handed to command registration, holds nothing here.
package net.minecraft.commands;

public final class CommandBuildContext {
}
