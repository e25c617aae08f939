package app.update;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Reacts only to state 11. The constructor argument is ignored.
 */
public class UpdateDownloadedListener implements OnSuccessListener<Object> {

    public UpdateDownloadedListener(UpdateManager updateManager) {

    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        // 11: the update has been downloaded
        if (appUpdateInfo.installStatus() == 11) {
            Log.d("InAppUpdateManager", "An update has been downloaded");
            // Uses the static instance, not a passed manager, so that instance must be set before
            // this runs.
            UpdateManager.onUpdateDownloaded(UpdateManager.instance);
        }
    }
}
