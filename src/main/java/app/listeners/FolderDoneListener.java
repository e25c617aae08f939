/*
 * Has the activity confirm its folder selection and only then dismisses the dialog, which must be
 * non-null.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderDoneListener implements View.OnClickListener {

    public final Activity_Folder activity;
    public final AlertDialog dialog;

    public FolderDoneListener(Activity_Folder activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If confirmSelection throws, dismiss is never reached and the dialog stays open.
        activity.confirmSelection();
        dialog.dismiss();
    }
}
