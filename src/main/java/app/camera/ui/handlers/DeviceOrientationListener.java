/*
 * Turns raw sensor angles into one of four device orientations (0, 90, 180 or 270). When that
 * orientation changes, it combines it with the display rotation, stores the result on
 * MainActivity, turns each on-screen control by that angle and then lays out the preview again.
 * Two checks stop needless updates: a reading must be more than 60° from the current orientation,
 * and the snapped value must differ from it. As with any OrientationEventListener, callbacks
 * arrive only after enable() is called on it.
 */
package app.camera.ui.handlers;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.widget.ImageView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

public class DeviceOrientationListener extends OrientationEventListener {
    public final MainActivity activity;

    public DeviceOrientationListener(MainActivity mainActivity, Context context) {
        super(context);
        this.activity = mainActivity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // A device lying flat reports ORIENTATION_UNKNOWN and is skipped.
        if (orientation != ORIENTATION_UNKNOWN) {
            // The raw reading is compared with the stored snapped value, not with the last raw
            // reading.
            int delta = Math.abs(orientation - activity.deviceOrientation);
            // The shortest angular distance wraps around 360. For example, 350 against 0 gives
            // delta=350 → 10, which is no change. More than 60° is needed, which stops flicker near
            // boundaries.
            if (((delta > 180) ? 360 - delta : delta) > 60) {
                // snap to the nearest multiple of 90 degrees
                int snapped = ((orientation + 45) / 90) * 90 % 360;
                // Example: 350 gives (395/90)*90 = 360, and % 360 makes it 0. A reading of 300
                // gives (345/90)*90 = 270.
                if (snapped != activity.deviceOrientation) {
                    activity.deviceOrientation = snapped;
                    // rotationFrozen stays true from here until layoutPreview returns, marking the
                    // span in which the views are being turned.
                    activity.rotationFrozen = true;
                    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                    // The display rotation maps to 0/90/180/270 degrees, and the 180 default
                    // covers ROTATION_180.
                    int displayDegrees = 180;
                    if (rotation != Surface.ROTATION_0) {
                        if (rotation == Surface.ROTATION_90) {
                            displayDegrees = 90;
                        } else if (rotation != Surface.ROTATION_180) {
                            // A rotation value outside the four Surface constants falls back to 0.
                            displayDegrees = (rotation == Surface.ROTATION_270) ? 270 : 0;
                        }
                    } else {
                        displayDegrees = 0;
                    }
                    // This is the angle that counter-rotates the controls. Example: display 0 and
                    // device 90 give (360-90)%360 = 270. Display 90 and device 270 give
                    // (360-0)%360 = 0, and the outer % 360 turns 360 into 0.
                    activity.rotationDegrees = (360 - ((displayDegrees + activity.deviceOrientation) % 360)) % 360;
                    activity.rotateView(activity.shutterButton, activity.rotationDegrees);
                    activity.rotateView(activity.galleryButton, activity.rotationDegrees);
                    activity.rotateView(activity.switchCameraButton, activity.rotationDegrees);
                    activity.rotateView(activity.whiteBalanceButton, activity.rotationDegrees);
                    activity.rotateView((ImageView) activity.findViewById(R.id.img_flash), activity.rotationDegrees);
                    activity.rotateView((ImageView) activity.findViewById(R.id.img_folder), activity.rotationDegrees);
                    activity.rotateView(activity.findViewById(R.id.img_home), activity.rotationDegrees);
                    activity.rotateView(activity.videoButton, activity.rotationDegrees);
                    activity.rotateView(activity.filterButton, activity.rotationDegrees);


                    activity.rotateView(activity.ratioSettingsButton, activity.rotationDegrees);

                    // The preview is laid out again only after every control has its new angle.
                    activity.layoutPreview();
                    activity.rotationFrozen = false;
                }
            }
        }
    }
}
