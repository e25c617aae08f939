package app.update;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Passes the stale days and the priority to the callback only when the state is 2. Otherwise the
 * callback is never called.
 */
public class UpdateStateListener implements OnSuccessListener<Object> {
    public final UpdateManager.UpdateInfoListener callback;

    public UpdateStateListener(UpdateManager updateManager, UpdateManager.UpdateInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // Stays -1 when clientVersionStalenessDays() returns null, so the callback always gets a number.
        int priority = -1;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        if (appUpdateInfo.updateAvailability() == 2) {
            Log.d("InAppUpdateManager", "Update available");
            int staleDays = appUpdateInfo.availableVersionCode();
            if(appUpdateInfo.clientVersionStalenessDays()!=null)
            priority = appUpdateInfo.clientVersionStalenessDays();
            callback.onStaleDays(staleDays);
            callback.onPriority(priority);
        } else {
            Log.d("InAppUpdateManager", "No Update available");
        }
    }
}
