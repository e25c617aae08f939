/*
 * Cancels and dismisses the folder dialog when one is given, then finishes the folder activity.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderCancelListener implements View.OnClickListener {

    public final Activity_Folder activity;
    public final AlertDialog dialog;

    public FolderCancelListener(Activity_Folder activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
        // finish() runs whether or not a dialog was given, so a null dialog still closes the
        // screen.
        activity.finish();
    }
}
