/*
 * Passes each click on its view directly to the languages activity's onClick, which handles it; it
 * holds no state beyond that activity reference.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

public class LanguagesClickListener implements View.OnClickListener {

    public final Activity_Languages activity;

    public LanguagesClickListener(Activity_Languages activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onClick(v);
    }
}
