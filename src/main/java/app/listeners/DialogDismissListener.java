/*
 * Dialog button handler for the settings screen that dismisses the activity's stored alertDialog,
 * if there is one.
 */
package app.listeners;

import android.content.DialogInterface;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Setting;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    public final Activity_Setting settings;

    public DialogDismissListener(Activity_Setting activity) {
        settings = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if(settings.alertDialog!=null)
        {
            settings.alertDialog.dismiss();
        }
        // The field is cleared even when it was already null, so after any click the activity
        // holds no dialog.
        settings.alertDialog = null;
    }
}
