package app.util;

import com.otaliastudios.cameraview.controls.Facing;

/**
 * Preference keys kept per camera (the facing of the CameraView), so each camera keeps its own
 * flash mode, picture size and white balance.
 */
public class CameraKeys {
    /** Index into the camera's sorted flash modes. */
    public static String flashKey(Facing facing) {
        return "flash_value_" + facing;
    }

    /** Index into the camera's supported picture sizes (the ratio popup). */
    public static String positionKey(Facing facing) {
        return "ratio_position_" + facing;
    }

    /** Name of the camera's white balance mode. */
    public static String whiteBalanceKey(Facing facing) {
        return "white_balance_" + facing;
    }
}
