/*
 * Handles a button on the activity's sdcard dialog by closing and clearing that dialog, then
 * showing a hint dialog. The hint's OK button starts the sdcard permission request through
 * SdcardPermissionClickListener. The hint dialog is built once, stored on the activity and reused
 * afterwards. It is non-cancelable, so back presses and outside taps do not close it.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Setting;

public class HintDialogClickListener implements DialogInterface.OnClickListener {
    public HintDialogClickListener(Activity_Setting activity) {
        this.activity = activity;
    }

    public final Activity_Setting activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.sdcardDialog != null) {
            activity.sdcardDialog.dismiss();
        }
        activity.sdcardDialog = null;
        try {
            if (activity.hintDialog != null) {
                if (activity.hintDialog.isShowing()) {
                    // A hint that is already visible is left alone rather than shown twice.
                    return;
                }
                activity.hintDialog.show();
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.context);
                dialogBuilder.setTitle("Hint");
                dialogBuilder.setCancelable(false);
                View v = LayoutInflater.from(activity.context).inflate(R.layout.hint_dialog, null);
                dialogBuilder.setView(v);
                LinearLayout okButton = v.findViewById(R.id.btn_ok);

                okButton.setOnClickListener(new SdcardPermissionClickListener(activity));
                activity.hintDialog = dialogBuilder.create();
                activity.hintDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
