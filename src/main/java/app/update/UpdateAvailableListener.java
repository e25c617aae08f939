package app.update;

import android.content.IntentSender;
import android.util.Log;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Starts the update flow only when an update is available and allowed for the manager's update
 * type.
 */
public class UpdateAvailableListener implements c.e.b.c.a.i.c_2 {

    public final UpdateManager updateManager;

    public UpdateAvailableListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void a(Object result) {
        // The result must be this update info type, or the cast throws ClassCastException.
        c.e.b.c.a.a.a_2 appUpdateInfo = (c.e.b.c.a.a.a_2) result;
        // 2: an update is available; it must also be allowed for the configured update type
        if (appUpdateInfo.o() == 2 && appUpdateInfo.j(c.e.b.c.a.a.c_2.c(updateManager.updateType)) != null) {
            // Request the update.
            Log.d("InAppUpdateManager", "Update available");
            try {
                Log.d("InAppUpdateManager", "Starting update");
                // UpdateDownloadingListener passes the same 781 value, so change both together.
                updateManager.appUpdateManager.d(appUpdateInfo, updateManager.updateType, updateManager.getActivity(), 781);
            } catch (IntentSender.SendIntentException e) {
                Log.d("InAppUpdateManager",""+e.getMessage());
            }
        } else {
            Log.d("InAppUpdateManager", "No Update available");
        }
    }
}
