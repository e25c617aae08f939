/*
 * Dialog button handler that dismisses the dialog that delivered the click, then finishes the
 * location format activity; which is ignored, so every button acts the same.
 */
package app.listeners;

import android.content.DialogInterface;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;

public class FormatDialogClickListener implements DialogInterface.OnClickListener
{

    public final Activity_LocationFormat activity;

    public FormatDialogClickListener(Activity_LocationFormat activity) {
        this.activity=activity;
    }

@Override
public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    activity.finish();
        }
}
