package app.update;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Only when an update is available, passes its version code to onStaleDays and the days since
 * the Play Store on the device learned of it to onPriority. Otherwise the callback is never called.
 */
public class UpdateStateListener implements OnSuccessListener<Object> {
    public final UpdateManager.UpdateInfoListener callback;

    public UpdateStateListener(UpdateManager updateManager, UpdateManager.UpdateInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // Stays -1 when clientVersionStalenessDays() returns null, so the callback always gets a number.
        int stalenessDays = -1;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            Log.d("InAppUpdateManager", "Update available");
            int availableVersionCode = appUpdateInfo.availableVersionCode();
            if(appUpdateInfo.clientVersionStalenessDays()!=null)
            stalenessDays = appUpdateInfo.clientVersionStalenessDays();
            callback.onStaleDays(availableVersionCode);
            callback.onPriority(stalenessDays);
        } else {
            Log.d("InAppUpdateManager", "No Update available");
        }
    }
}
