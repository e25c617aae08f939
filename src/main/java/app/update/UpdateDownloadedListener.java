package app.update;

import android.util.Log;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Reacts only to state 11. The constructor argument is ignored.
 */
public class UpdateDownloadedListener implements c.e.b.c.a.i.c_2 {

    public UpdateDownloadedListener(UpdateManager updateManager) {

    }

    @Override
    public void a(Object result) {
        c.e.b.c.a.a.a_2 appUpdateInfo = (c.e.b.c.a.a.a_2) result;
        // 11: the update has been downloaded
        if (appUpdateInfo.l() == 11) {
            Log.d("InAppUpdateManager", "An update has been downloaded");
            // Uses the static instance, not a passed manager, so that instance must be set before
            // this runs.
            UpdateManager.onUpdateDownloaded(UpdateManager.instance);
        }
    }
}
