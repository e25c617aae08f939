package app.camera.ui.handlers;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class LocationSettingsSuccessListener implements c.e.b.a.k.f_2 {
    public final MainActivity activity;

    @Override
    public void a(Object o) {
        c.e.b.a.h.g_2 locationSettingsResponse = (c.e.b.a.h.g_2) o;
        MainActivity mainActivity = activity;
        // This guard keeps a second location listener from being set up while updates are already
        // active.
        if (!mainActivity.locationUpdatesActive) {
            mainActivity.setupLocationListener();
        }
    }

    public LocationSettingsSuccessListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
