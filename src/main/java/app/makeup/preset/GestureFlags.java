/*
 * Holds one global flag for the gesture tab's repeat selection.
 */
package app.makeup.preset;

/**
 * 手势Tab的状态标记
 */
public class GestureFlags {
    public static boolean repeatSelected = false;
}
