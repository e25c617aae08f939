/*
 * Handles a button on the activity's sdcard dialog. It dismisses the dialog if one exists, clears
 * the activity's reference to it, and then turns the sdcard setting off. This happens whichever
 * button index is passed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Setting;

public class SettingDismissListener implements DialogInterface.OnClickListener {

    public final Activity_Setting activity;

    public SettingDismissListener(Activity_Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.sdcardDialog != null) {
            activity.sdcardDialog.dismiss();
        }
        activity.sdcardDialog = null;
        activity.setSdcardEnabled(false);
    }
}
