/*
 * Confirms the language choice: stores an intent for the main camera screen on the activity,
 * applies the chosen language, then closes the dialog and finishes the languages activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

public class LanguageContinueClickListener implements View.OnClickListener {

    public final Activity_Languages activity;
    public final AlertDialog dialog;


    public LanguageContinueClickListener(Activity_Languages activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View view) {
        // launchIntent is set before applyLanguage() runs, so it is already in place during that
        // call.
        activity.launchIntent = new Intent(activity, MainActivity.class);
        activity.applyLanguage();
        dialog.dismiss();
        activity.finish();
    }
}
