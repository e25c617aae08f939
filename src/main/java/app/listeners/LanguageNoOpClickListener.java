/*
 * Click listener that does nothing; the languages activity passed in is ignored and no state is
 * kept.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

public class LanguageNoOpClickListener implements View.OnClickListener{
    public LanguageNoOpClickListener(Activity_Languages languages) {

    }

    @Override
    public void onClick(View v) {

    }
}
