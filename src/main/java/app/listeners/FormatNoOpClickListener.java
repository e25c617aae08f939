/*
 * Click listener that does nothing; the location format activity passed in is ignored and no state
 * is kept.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;

public class FormatNoOpClickListener implements View.OnClickListener{
    public FormatNoOpClickListener(Activity_LocationFormat format) {

    }

    @Override
    public void onClick(View v) {

    }
}
