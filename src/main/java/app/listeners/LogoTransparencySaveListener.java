/*
 * Copies the transparency seek bar's value into logoTransparency, then calls saveTransparency, so
 * the field already holds the new value when saving starts. The dialog is dismissed last.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoTransparency;

public class LogoTransparencySaveListener implements View.OnClickListener {

    public final Activity_LogoTransparency activity;
    public final AlertDialog dialog;

    public LogoTransparencySaveListener(Activity_LogoTransparency activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.logoTransparency = activity.transparencySeekBar.getProgress();
        activity.saveTransparency();
        dialog.dismiss();
    }
}
