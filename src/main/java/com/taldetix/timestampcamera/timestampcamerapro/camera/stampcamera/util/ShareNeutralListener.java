package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util;

import android.content.DialogInterface;

/**
 * "Later" in the share-app dialog: only closes it, so it comes back on a later launch.
 */
public class ShareNeutralListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
