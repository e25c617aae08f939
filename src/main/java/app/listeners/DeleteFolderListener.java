/*
 * Deletes the folder at a list position once the user confirms, keeping the activity's list,
 * adapter and saved folder preference in step.
 */
package app.listeners;

import android.view.View;

import app.display.util.FolderPaths;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

import java.io.File;

public class DeleteFolderListener implements View.OnClickListener {

    public final Activity_Folder activity;
    public final int position;
    public final AlertDialog dialog;

    public DeleteFolderListener(Activity_Folder activity, int position, AlertDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The position indexes folderItems as it was when the dialog was built; if the folder is
        // already gone on disk, only the dialog closes.
        File file = new File(activity.folderItems.get(position).path);
        if (file.exists()) {
            activity.folderItems.remove(position);
            // Deleting the current folder moves the selection to the default path and stores that
            // under "folder_name", so the saved choice stops pointing at the removed folder.
            if (file.getAbsolutePath().equals(activity.currentFolderPath)) {
                activity.currentFolderPath = FolderPaths.defaultFolderPath;
                activity.folderAdapter.updateFolders(activity.folderItems, activity.currentFolderPath);
                activity.preferences.putStringPref(activity, "folder_name", activity.currentFolderPath);
            } else {
                activity.folderAdapter.updateFolders(activity.folderItems, activity.currentFolderPath);
            }
            // Files are removed only after the list and adapter have been updated.
            activity.deleteRecursively(file);
        }
        dialog.dismiss();
    }
}
