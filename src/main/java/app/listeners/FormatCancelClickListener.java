/*
 * On click, finishes the location format activity and then cancels the given dialog, so the button
 * closes both.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;

public class FormatCancelClickListener implements View.OnClickListener{

    public final AlertDialog dialog;
    public final Activity_LocationFormat activity;

    public FormatCancelClickListener(Activity_LocationFormat activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
       // The activity is finished before the dialog is cancelled; cancel() also fires any cancel
       // listener set on the dialog.
       activity.finish();
        dialog.cancel();
    }
}
