/*
 * Passes each click unchanged to the folder activity's onClick, so the clicked view alone decides
 * what happens; the handler is final.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderClickBridge implements View.OnClickListener {
    public final Activity_Folder activity;

    public FolderClickBridge(Activity_Folder activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onClick(view);
    }
}
