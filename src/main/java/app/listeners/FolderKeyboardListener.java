/*
 * Toggles the soft keyboard, then cancels and dismisses the given dialog if there is one.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderKeyboardListener implements View.OnClickListener {

    public final Activity_Folder activity;
    public final AlertDialog dialog;

    public FolderKeyboardListener(Activity_Folder activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        // A null dialog is allowed, and then only the keyboard toggle happens; this is the same
        // closing step CreateFolderListener runs after a folder is created.
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }
}
