package app.update;

import android.util.Log;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Passes the stale days and the priority to the callback only when the state is 2. Otherwise the
 * callback is never called.
 */
public class UpdateStateListener implements c.e.b.c.a.i.c_2 {
    public final UpdateManager.UpdateInfoListener callback;

    public UpdateStateListener(UpdateManager updateManager, UpdateManager.UpdateInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(Object obj) {
        // Stays -1 when e() returns null, so the callback always gets a number.
        int priority = -1;
        c.e.b.c.a.a.a_2 appUpdateInfo = (c.e.b.c.a.a.a_2) obj;
        if (appUpdateInfo.o() == 2) {
            Log.d("InAppUpdateManager", "Update available");
            int staleDays = appUpdateInfo.a();
            if(appUpdateInfo.e()!=null)
            priority = appUpdateInfo.e();
            callback.onStaleDays(staleDays);
            callback.onPriority(priority);
        } else {
            Log.d("InAppUpdateManager", "No Update available");
        }
    }
}
