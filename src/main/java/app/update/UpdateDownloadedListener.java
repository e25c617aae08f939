/*
 * Checks an update info result and, once the install status is downloaded, tells the update
 * manager through its static onUpdateDownloaded.
 */
package app.update;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Reacts only to a downloaded update. The constructor argument is ignored.
 */
public class UpdateDownloadedListener implements OnSuccessListener<Object> {

    public UpdateDownloadedListener(UpdateManager updateManager) {

    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("InAppUpdateManager", "An update has been downloaded");
            // The shared UpdateManager.instance is passed here, not an object given to this
            // listener, so it must be set before this runs.
            UpdateManager.onUpdateDownloaded(UpdateManager.instance);
        }
    }
}
