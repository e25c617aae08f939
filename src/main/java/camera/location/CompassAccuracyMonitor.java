/*
 * Records each accuracy change reported to its sensor listener. The first time accuracy is
 * unreliable or low while either geo direction preference is on, it sets accuracyDone. Sensor
 * readings themselves are ignored, and the listener is called only once it has been registered
 * with a SensorManager.
 */
package camera.location;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class CompassAccuracyMonitor {
    public boolean accuracyDone = false;
    public final MainActivity activity;
    /**
     * Holds -1 until the first accuracy callback, then the latest SensorManager status constant.
     */
    public int accuracy = -1;

    public Sensor sensor;
    public boolean started;
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int newAccuracy) {
            CompassAccuracyMonitor.this.accuracy = newAccuracy;
            // Every value is recorded. Unreliable or low accuracy is handled at most once per
            // monitor, and only while a geo direction option is on.
            if ((newAccuracy == SensorManager.SENSOR_STATUS_UNRELIABLE || newAccuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) && !CompassAccuracyMonitor.this.accuracyDone) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CompassAccuracyMonitor.this.activity);
                // accuracyDone stays false when both geo direction preferences are off, so a later
                // low reading is checked again.
                if (CompassAccuracyMonitor.this.isGeoDirectionEnabled(defaultSharedPreferences)) {
                    defaultSharedPreferences.contains("done_magnetic_accuracy");
                    CompassAccuracyMonitor.this.accuracyDone = true;
                }
            }
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
        }
    };


    /**
     * Reads both keys from the given preferences with false as the default; either one being set
     * is enough.
     */
    public final boolean isGeoDirectionEnabled(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("preference_show_geo_direction_lines", false)
                || sharedPreferences.getBoolean("preference_show_geo_direction", false);
    }

    public CompassAccuracyMonitor(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

}
