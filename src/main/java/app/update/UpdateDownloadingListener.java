package app.update;

import android.content.IntentSender;
import android.util.Log;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Restarts the update flow when the reported state is 3.
 */
public class UpdateDownloadingListener implements c.e.b.c.a.i.c_2 {
    public final UpdateManager updateManager;

    public UpdateDownloadingListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void a(Object result) {
        c.e.b.c.a.a.a_2 appUpdateInfo = (c.e.b.c.a.a.a_2) result;
        if (appUpdateInfo.o() == 3) {
            try {
                // The manager and type come from the static instance, but the activity comes from
                // the stored manager. Both must refer to the same live manager.
                UpdateManager.instance.appUpdateManager.d(appUpdateInfo, UpdateManager.instance.updateType, updateManager.getActivity(), 781);
            } catch (IntentSender.SendIntentException e) {
                Log.d("InAppUpdateManager",""+e.getMessage());
            }
        }
    }
}
