package app.signature.util;

/**
 * Click bookkeeping of the location format row: the time of the last tap on this screen, and the
 * count of accepted taps shared by every screen.
 */
public class ClickCounter {
    public static int clickCount;
    public long lastClickTime;
}
