/*
 * Looks at an update info result and, for an update already in progress, calls
 * startUpdateFlowForResult again with request code 781.
 */
package app.update;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Restarts the update flow while an update that the app started is in progress.
 */
public class UpdateDownloadingListener implements OnSuccessListener<Object> {
    public final UpdateManager updateManager;

    public UpdateDownloadingListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        // Any other availability state leaves this method without doing anything.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                // The manager and update type come from the static UpdateManager.instance, while
                // the activity comes from the manager given to the constructor, so both must be
                // set.
                UpdateManager.instance.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, UpdateManager.instance.updateType, updateManager.getActivity(), 781);
            } catch (IntentSender.SendIntentException e) {
                // A failed start is only logged.
                Log.d("InAppUpdateManager",""+e.getMessage());
            }
        }
    }
}
