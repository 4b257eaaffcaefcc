// Stand-in for Minecraft's SoundManager: a played sound is printed as [SOUND] id.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        Minecraft.print("SOUND", sound.sound().location().toString());
    }
}
