package app.listeners;

import android.view.View;

import b.b.c.g_2;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_SelectLogo;

public class LogoPositionSaveListener implements View.OnClickListener {

    public final Activity_SelectLogo activity;
    public final g_2 dialog;

    public LogoPositionSaveListener(Activity_SelectLogo activity, g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Makes the chosen logo slot the saved one and persists it under "logopos" before leaving
        // the screen.
        Activity_SelectLogo.savedLogoPosition = Activity_SelectLogo.selectedLogoPosition;
        activity.prefsHelper.saveInt(activity, "logopos", Activity_SelectLogo.savedLogoPosition);
        activity.onBackPressed();
        dialog.dismiss();
    }
}
