package app.update;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Restarts the update flow when the reported state is 3.
 */
public class UpdateDownloadingListener implements OnSuccessListener<Object> {
    public final UpdateManager updateManager;

    public UpdateDownloadingListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        if (appUpdateInfo.updateAvailability() == 3) {
            try {
                // The manager and type come from the static instance, but the activity comes from
                // the stored manager. Both must refer to the same live manager.
                UpdateManager.instance.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, UpdateManager.instance.updateType, updateManager.getActivity(), 781);
            } catch (IntentSender.SendIntentException e) {
                Log.d("InAppUpdateManager",""+e.getMessage());
            }
        }
    }
}
