/*
 * Puts the transparency seek bar back to the last saved logoTransparency, leaves through
 * onBackPressed, then cancels the dialog, so an unsaved drag is discarded.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoTransparency;

public class LogoTransparencyCancelListener implements View.OnClickListener {

    public final Activity_LogoTransparency activity;
    public final AlertDialog dialog;

    public LogoTransparencyCancelListener(Activity_LogoTransparency activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.transparencySeekBar.setProgress(activity.logoTransparency);
        activity.onBackPressed();
        dialog.cancel();
    }
}
