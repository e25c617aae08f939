/*
 * On click, closes the given dialog and then finishes the languages activity, so the button leaves
 * the whole screen rather than only the dialog.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Languages;

public class DialogCloseClickListener implements View.OnClickListener{

    public final Activity_Languages activity;
    public final AlertDialog dialog;

    public DialogCloseClickListener(Activity_Languages activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
