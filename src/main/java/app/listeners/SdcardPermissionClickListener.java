/*
 * Handles the hint dialog's OK button by asking the system for a document-tree picker, so the user
 * can grant access to storage. The result returns to the activity under request code 1002. The
 * hint dialog is closed and cleared first. If no app can handle the request, the sdcard option is
 * turned off and a permission dialog is shown instead, built once and kept on the activity for
 * reuse.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Setting;

public class SdcardPermissionClickListener implements View.OnClickListener {

    public final Activity_Setting activity;

    public SdcardPermissionClickListener(Activity_Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        try {
            // Ask the user to pick a document tree with persistable read/write access
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
            } else {
                // Below Lollipop the intent has no action, only the read and write grant flags.
                intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // The hint is dismissed before the launch, so it is already gone even if the launch
            // then fails.
            if (activity.hintDialog != null) {
                activity.hintDialog.dismiss();
            }
            activity.hintDialog = null;
            activity.startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            activity.setSdcardEnabled(false);
            if (activity.permissionDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setTitle(activity.getResources().getString(R.string.external_sdcard_write_permission));
                builder.setMessage(activity.getResources().getString(R.string.sdcard_not_root_device)).setCancelable(false).setPositiveButton(activity.getResources().getString(R.string.ok), new DialogDismissListener(activity));
                activity.permissionDialog = builder.create();
                activity.permissionDialog.show();
            } else if (!activity.permissionDialog.isShowing()) {
                activity.permissionDialog.show();
            }
            activity.hintDialog = null;
        }
    }
}
