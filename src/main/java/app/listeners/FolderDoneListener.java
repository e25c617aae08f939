package app.listeners;

import android.view.View;

import b.b.c.g_2;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderDoneListener implements View.OnClickListener {

    public final Activity_Folder activity;
    public final g_2 dialog;

    public FolderDoneListener(Activity_Folder activity, g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The selection is confirmed before the dialog closes.
        activity.confirmSelection();
        dialog.dismiss();
    }
}
