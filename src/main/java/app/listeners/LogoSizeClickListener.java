/*
 * Its constructor keeps nothing and its click handler is empty, so a click on its view has no
 * effect.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoSize;

public class LogoSizeClickListener implements View.OnClickListener {

    public LogoSizeClickListener(Activity_LogoSize activity) {

    }

    @Override
    public void onClick(View v) {

    }
}
