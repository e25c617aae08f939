package app.listeners;

import android.view.View;

import b.b.c.g_2;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoSize;

public class LogoSizeCancelListener implements View.OnClickListener {

    public final Activity_LogoSize activity;
    public final g_2 dialog;

    public LogoSizeCancelListener(Activity_LogoSize activity, g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Puts the seek bar back to the last saved logo size, dropping the unsaved change, then
        // leaves the screen.
        activity.transparencySeekBar.setProgress(activity.logoSize);
        activity.onBackPressed();
        dialog.cancel();
    }
}
