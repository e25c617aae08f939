package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.util;

import android.content.DialogInterface;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

import app.display.util.AppUtils;

/**
 * "Never" in the share-app dialog: stores AppUtils.shareKey, so the dialog is not shown again.
 */
public class ShareNegativeListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ShareNegativeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefsStore.putBooleanPref(activity, AppUtils.shareKey, true);
        dialog.dismiss();
    }
}
