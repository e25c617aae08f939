/*
 * Click listener that does nothing; the start activity passed in is ignored and no state is kept.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Start;

public class StartNoOpClickListener implements View.OnClickListener{
    public StartNoOpClickListener(Activity_Start start) {

    }

    @Override
    public void onClick(View v) {

    }
}
