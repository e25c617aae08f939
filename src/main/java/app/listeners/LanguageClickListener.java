/*
 * Forwards each view click to the languages activity's own onClick, so the activity decides what
 * the click does; onClick is final here.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

public class LanguageClickListener implements View.OnClickListener {

    public final Activity_Languages activity;

    public LanguageClickListener(Activity_Languages activity) {
        this.activity=activity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClick(view);

    }
}
