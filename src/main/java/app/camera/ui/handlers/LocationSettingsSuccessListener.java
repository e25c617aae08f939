/*
 * Runs when the location-settings check passes. It sets locationSettingsOk and starts location
 * updates, but only if none are registered yet.
 */
package app.camera.ui.handlers;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class LocationSettingsSuccessListener implements OnSuccessListener<Object> {
    public final MainActivity activity;

    @Override
    public void onSuccess(Object o) {
        LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) o;
        MainActivity mainActivity = activity;
        mainActivity.locationSettingsOk = true;
        // A null listeners field means no listener is set up, so repeated successes do not
        // register a second one.
        if (mainActivity.locationSupplier.listeners == null) {
            mainActivity.setupLocationListener();
        }
    }

    public LocationSettingsSuccessListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
