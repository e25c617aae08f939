package app.listeners;

import android.view.View;

import b.b.c.g_2;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderDismissListener implements View.OnClickListener {

    public final g_2 dialog;

    /**
     * The activity argument is not kept; this listener only closes the dialog.
     */
    public FolderDismissListener(Activity_Folder activity, g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
