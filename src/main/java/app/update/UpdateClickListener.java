package app.update;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;

/**
 * Every click calls appUpdateManager.completeUpdate(), with no check of the update state.
 */
public class UpdateClickListener implements View.OnClickListener {

    public final UpdateManager updateManager;

    public UpdateClickListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onClick(View view) {
        updateManager.appUpdateManager.completeUpdate();
    }
}
