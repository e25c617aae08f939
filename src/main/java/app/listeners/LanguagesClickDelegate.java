/*
 * Forwards every click on the view it is attached to straight to the languages activity's own
 * onClick, so that activity decides by view what each click does.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

public class LanguagesClickDelegate implements View.OnClickListener {

    public final Activity_Languages activity;

    public LanguagesClickDelegate(Activity_Languages activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onClick(v);
    }
}
