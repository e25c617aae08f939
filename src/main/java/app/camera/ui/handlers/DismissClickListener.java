/*
 * Dismisses the dialog it is attached to, whichever button was pressed. The activity given to the
 * constructor is not kept.
 */
package app.camera.ui.handlers;

import android.content.DialogInterface;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(MainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
