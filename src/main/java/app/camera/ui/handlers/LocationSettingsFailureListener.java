package app.camera.ui.handlers;

import android.content.IntentSender;
import android.widget.Toast;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class LocationSettingsFailureListener implements c.e.b.a.k.e_2 {
    public final MainActivity activity;

    @Override
    public void b(Exception exception) {
        // This expects the exception to be a c.e.b.a.d.l.b_2 and reads the status code from it.
        int statusCode = ((c.e.b.a.d.l.b_2) exception)
                .c
                .d;
        // Only statuses 6 and 8502 are handled; any other status is silently ignored.
        if (statusCode == 6) {
            try {
                ((c.e.b.a.d.l.f_2) exception)
                        .a(activity, 1);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (statusCode == 8502) {
            Toast.makeText(activity, (CharSequence) "Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                    Toast.LENGTH_LONG).show();
        }
    }

    public LocationSettingsFailureListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
