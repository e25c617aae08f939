/*
 * Click listener whose click handler does nothing; the activity passed to the constructor is not
 * stored.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Exit;

public class ExitClickListener implements View.OnClickListener {
    public ExitClickListener(Activity_Exit activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
