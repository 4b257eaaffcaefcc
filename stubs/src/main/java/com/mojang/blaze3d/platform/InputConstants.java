// Stand-in for Minecraft's InputConstants: GLFW key codes by the names the console takes.
package com.mojang.blaze3d.platform;

import java.util.Map;

public final class InputConstants {
    public static final int UNKNOWN = -1;
    private static final Map<String, Integer> NAMED = Map.of("SPACE", 32, "ESCAPE", 256, "LEFT_SHIFT", 340, "F3", 292);

    private InputConstants() {
    }

    /** A letter, a digit, or one of the named keys; UNKNOWN for anything else. */
    public static int getKey(String name) {
        if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) return Character.toUpperCase(name.charAt(0));
        return NAMED.getOrDefault(name.toUpperCase(), UNKNOWN);
    }

    public static String getName(int key) {
        if (key == UNKNOWN) return "Not bound";
        return NAMED.entrySet().stream().filter(e -> e.getValue() == key).map(Map.Entry::getKey).findFirst()
                .orElse(String.valueOf((char) key));
    }

    public enum Type {
        KEYSYM
    }
}
