/*
 * Receives location updates for the location format screen, stores the latest fix on the activity
 * and asks it to refresh with true.
 */
package app.listeners;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;

public class LocationUpdateCallback extends LocationCallback {

    public final Activity_LocationFormat activity;

    public LocationUpdateCallback(Activity_LocationFormat activity) {
        this.activity=activity;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {

        // the most recent location is the last one in the result
        activity.lastLocation = locationResult.getLastLocation();
        // lastLocation is stored first, so it is already set when refreshLocation(true) runs.
        activity.refreshLocation(true);
    }

}
