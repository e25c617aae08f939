package app.listeners;

import com.google.android.gms.location.LocationResult;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;

/**
 * Keeps the newest location from each result and refreshes the screen.
 */
public class LocationUpdateCallback extends c.e.b.a.h.c_2 {

    public final Activity_LocationFormat activity;

    public LocationUpdateCallback(Activity_LocationFormat activity) {
        this.activity=activity;
    }

    @Override
    public void a(LocationResult locationResult) {

        // the most recent location is the last one in the result
        activity.lastLocation = locationResult.c_4.size() == 0 ? null : locationResult.c_4.get(locationResult.c_4.size() - 1);
        locationResult.toString() ;
        activity.refreshLocation(true);
    }

}
