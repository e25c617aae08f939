package app.signature.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.display.util.AppUtils;

/**
 * Positive button of the "permission denied" dialog: opens this app's page in the system settings,
 * where the permission can be granted.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public Activity activity;

    public OpenSettingsListener(AppUtils helper, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
