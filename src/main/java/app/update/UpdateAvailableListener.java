/*
 * Handles the result of an app update check: if an update is available and the manager's update
 * type is allowed, it starts the update flow from the manager's activity; otherwise it only logs.
 */
package app.update;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

public class UpdateAvailableListener implements OnSuccessListener<Object> {

    public final UpdateManager updateManager;

    public UpdateAvailableListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast without a check, so any other object type throws ClassCastException.
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(updateManager.updateType)) {
            // Request the update.
            Log.d("InAppUpdateManager", "Update available");
            try {
                Log.d("InAppUpdateManager", "Starting update");
                // 781 is passed as the request code, so the activity's result for this flow comes
                // back with that code.
                updateManager.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateManager.updateType, updateManager.getActivity(), 781);
            } catch (IntentSender.SendIntentException e) {
                // A failed start is only logged; no retry follows.
                Log.d("InAppUpdateManager",""+e.getMessage());
            }
        } else {
            Log.d("InAppUpdateManager", "No Update available");
        }
    }
}
