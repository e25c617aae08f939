/*
 * Drops the pending logo position by copying the saved static value back over the selected one,
 * then leaves through onBackPressed and cancels the dialog. Nothing is written to preferences.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_SelectLogo;

public class LogoPositionRestoreListener implements View.OnClickListener {

    public final Activity_SelectLogo activity;
    public final AlertDialog dialog;

    public LogoPositionRestoreListener(Activity_SelectLogo activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Activity_SelectLogo.selectedLogoPosition = Activity_SelectLogo.savedLogoPosition;
        activity.onBackPressed();
        dialog.cancel();
    }
}
