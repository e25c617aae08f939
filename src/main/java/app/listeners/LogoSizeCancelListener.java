/*
 * Resets the size seek bar to the last saved logoSize, leaves through onBackPressed, then cancels
 * the dialog, so an unsaved drag is dropped.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoSize;

public class LogoSizeCancelListener implements View.OnClickListener {

    public final Activity_LogoSize activity;
    public final AlertDialog dialog;

    public LogoSizeCancelListener(Activity_LogoSize activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sizeSeekBar.setProgress(activity.logoSize);
        activity.onBackPressed();
        dialog.cancel();
    }
}
