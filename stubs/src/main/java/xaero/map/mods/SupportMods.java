// Stand-in for Xaero's SupportMods: no other mod is present.
package xaero.map.mods;

public final class SupportMods {
    public static boolean vivecraft;

    private SupportMods() {
    }
}
