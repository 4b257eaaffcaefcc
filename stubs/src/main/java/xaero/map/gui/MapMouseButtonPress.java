// Stand-in for Xaero's MapMouseButtonPress: whether the map holds a press of this button.
package xaero.map.gui;

public class MapMouseButtonPress {
    public boolean isDown;
}
