package app.listeners;

import android.view.View;

import b.b.c.g_2;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoSize;

public class LogoSizeSaveListener implements View.OnClickListener {

    public final Activity_LogoSize activity;
    public final g_2 dialog;

    public LogoSizeSaveListener(Activity_LogoSize activity, g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Takes the seek bar progress as the logo size, persists it, then closes the dialog.
        activity.logoSize = activity.transparencySeekBar.getProgress();
        activity.saveLogoSize();
        dialog.dismiss();
    }
}
