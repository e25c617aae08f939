/*
 * Takes the size seek bar's value as the new logoSize and then has the activity save it; the field
 * is set before saveLogoSize is called. The dialog is dismissed last.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoSize;

public class LogoSizeSaveListener implements View.OnClickListener {

    public final Activity_LogoSize activity;
    public final AlertDialog dialog;

    public LogoSizeSaveListener(Activity_LogoSize activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.logoSize = activity.sizeSeekBar.getProgress();
        activity.saveLogoSize();
        dialog.dismiss();
    }
}
