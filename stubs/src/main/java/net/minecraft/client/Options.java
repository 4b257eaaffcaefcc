// Stand-in for Minecraft's Options: the movement keys and every key mapping, the mods' included.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

public class Options {
    public final KeyMapping keyUp = movement("key.forward", 'W');
    public final KeyMapping keyLeft = movement("key.left", 'A');
    public final KeyMapping keyDown = movement("key.back", 'S');
    public final KeyMapping keyRight = movement("key.right", 'D');
    public final KeyMapping keyJump = movement("key.jump", InputConstants.getKey("SPACE"));
    public final KeyMapping keyShift = movement("key.sneak", InputConstants.getKey("LEFT_SHIFT"));
    /**
     * Minecraft holds keyMappings as an array, while here it is a growable List.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift));

    public Options() {
        keyMappings.addAll(KeyMappingHelper.REGISTERED);
    }

    private static KeyMapping movement(String name, int key) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, key, KeyMapping.Category.MOVEMENT);
    }
}
