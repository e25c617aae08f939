/*
 * Commits the selected logo position: copies it into the static saved value, stores it under the
 * "logopos" preference, then backs out of the screen and dismisses the dialog.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_SelectLogo;

public class LogoPositionSaveListener implements View.OnClickListener {

    public final Activity_SelectLogo activity;
    public final AlertDialog dialog;

    public LogoPositionSaveListener(Activity_SelectLogo activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Activity_SelectLogo.savedLogoPosition = Activity_SelectLogo.selectedLogoPosition;
        // The preference receives the same value the static field now holds, so both agree after
        // saving.
        activity.prefsHelper.putIntPref(activity, "logopos", Activity_SelectLogo.savedLogoPosition);
        activity.onBackPressed();
        dialog.dismiss();
    }
}
