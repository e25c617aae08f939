/*
 * Click listener that keeps nothing from its constructor and whose click handler is empty, so
 * clicks have no effect.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoTransparency;

public class LogoTransparencyClickListener implements View.OnClickListener {

    public LogoTransparencyClickListener(Activity_LogoTransparency activity) {

    }

    @Override
    public void onClick(View v) {

    }
}
