package app.util;

/**
 * Joins a text with a value, as in "ratio_key_" + the camera id.
 */
public class TextHelper {
    public static String concat(String text, Object value) {
        return text + value;
    }
}
