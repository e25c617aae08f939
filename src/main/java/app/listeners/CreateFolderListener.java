/*
 * Checks a folder name typed in a dialog and, if it passes, creates the folder and makes it the
 * folder activity's current choice. The activity's folderItems list and currentFolderPath are
 * changed in place, then handed to the adapter so the new row shows as selected. On success the
 * keyboard is toggled and the dialog closed; an empty or ill-formed name only shows a snackbar.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.adapter.FolderAdapter;
import app.display.util.FolderPaths;
import app.model.FolderItem;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

import java.io.File;
import java.util.regex.Pattern;

public class CreateFolderListener implements View.OnClickListener {

    public final Activity_Folder activity;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public CreateFolderListener(Activity_Folder activity, EditText nameInput, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean valid = false;
        // Whitespace-only input fails here, before the pattern is even built.
        if (!nameInput.getText().toString().trim().isEmpty()) {
            // The trimmed name must start with an ASCII letter or digit and may not contain * / >
            // < ? " | : after it, so "Trip 1" passes while ".cache" or "a:b" fails.
            Pattern namePattern = Pattern.compile("^([a-zA-Z0-9][^*/><?\"|:]*)$");
            if (namePattern.matcher(nameInput.getText().toString().trim()).matches())
                valid = true;
        }
        if (!valid) {
            Snackbar.make(v, "" + activity.getString(R.string.add_folder_empty_msg), Snackbar.LENGTH_SHORT).show();
        } else {
            // The trimmed name becomes a folder inside the root folder.
            File file = new File(FolderPaths.baseDirectory, nameInput.getText().toString().trim());
            // A name that already exists, or a folder that can't be made (a missing root folder is
            // made with it), shows a message and keeps the dialog open.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Snackbar.make(v, "" + activity.getString(R.string.folder_not_created_msg), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                FolderItem folderItem = new FolderItem();
                folderItem.path = file.getAbsolutePath();
                folderItem.name = file.getName();
                // The new item is appended at the end of the list, and its absolute path becomes
                // currentFolderPath, which the adapter receives as the selected path.
                activity.folderItems.add(folderItem);
                activity.currentFolderPath = file.getAbsolutePath();
                FolderAdapter adapter = activity.folderAdapter;
                // A null adapter skips the refresh, but the list and current path are still
                // updated.
                if (adapter != null) {
                    adapter.updateFolders(activity.folderItems, activity.currentFolderPath);
                }
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            } else {
                Snackbar.make(v, "" + activity.getString(R.string.dummy_folder_empty_msg), Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
