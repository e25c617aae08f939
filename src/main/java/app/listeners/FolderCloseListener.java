/*
 * Dismisses the dialog, then finishes the folder activity. The dialog must be non-null, since it
 * is dismissed without a check before finish runs.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderCloseListener implements View.OnClickListener {

    public final Activity_Folder activity;
    public final AlertDialog dialog;

    public FolderCloseListener(Activity_Folder activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
