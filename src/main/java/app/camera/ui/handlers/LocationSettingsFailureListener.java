/*
 * Handles a failed location-settings check from Play services by status code. If the user can
 * resolve the problem, it opens the system resolution dialog. If the settings cannot be changed
 * from the app, it shows a long toast.
 */
package app.camera.ui.handlers;

import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class LocationSettingsFailureListener implements OnFailureListener {
    public final MainActivity activity;

    @Override
    public void onFailure(Exception exception) {
        // This expects the exception to be an ApiException and reads the status code from it.
        int statusCode = ((ApiException) exception).getStatusCode();
        // Only these two statuses are handled; any other status is silently ignored.
        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            // The resolution result comes back to the activity with request code 1.
            try {
                ((ResolvableApiException) exception)
                        .startResolutionForResult(activity, 1);
            } catch (IntentSender.SendIntentException e) {
                // A failure to send the resolution intent is only printed. The user sees nothing.
                e.printStackTrace();
            }
        } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
            // In this case no dialog can fix the settings, so the user is sent to the system
            // Settings.
            Toast.makeText(activity, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                    Toast.LENGTH_LONG).show();
        }
    }

    public LocationSettingsFailureListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
