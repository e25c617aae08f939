/*
 * Relays clicks to the folder activity's onClick with the original view; it holds no state beyond
 * that activity and cannot be overridden.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderClickForwarder implements View.OnClickListener {
    public final Activity_Folder activity;

    public FolderClickForwarder(Activity_Folder activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onClick(view);
    }
}
