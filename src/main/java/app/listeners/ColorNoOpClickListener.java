/*
 * Click listener that does nothing; the color activity passed in is ignored and no state is kept.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;

public class ColorNoOpClickListener implements View.OnClickListener{
    public ColorNoOpClickListener(Activity_Color color) {

    }

    @Override
    public void onClick(View v) {

    }
}
