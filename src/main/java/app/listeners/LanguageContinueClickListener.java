package app.listeners;

import android.content.Intent;
import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

/**
 * Sets MainActivity as the next screen, applies the language, then closes the dialog and the
 * activity.
 */
public class LanguageContinueClickListener implements View.OnClickListener {

    public final Activity_Languages activity;
    public final b.b.c.g_2 dialog;


    public LanguageContinueClickListener(Activity_Languages activity, b.b.c.g_2 dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View view) {
        // launchIntent is set first so it is in place when applyLanguage() runs.
        activity.launchIntent = new Intent(activity, MainActivity.class);
        activity.applyLanguage();
        dialog.dismiss();
        activity.finish();
    }
}
