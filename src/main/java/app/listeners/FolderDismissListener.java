/*
 * Only dismisses the dialog it was given; the activity argument is accepted but not kept. It
 * serves as the cancel button of the delete dialog.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public FolderDismissListener(Activity_Folder activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
