package app.listeners;

import android.view.View;

import b.b.c.g_2;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoTransparency;

public class LogoTransparencySaveListener implements View.OnClickListener {

    public final Activity_LogoTransparency activity;
    public final g_2 dialog;

    public LogoTransparencySaveListener(Activity_LogoTransparency activity, g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Takes the seek bar progress as the logo transparency, persists it, then closes the
        // dialog.
        activity.logoTransparency = activity.transparencySeekBar.getProgress();
        activity.saveTransparency();
        dialog.dismiss();
    }
}
