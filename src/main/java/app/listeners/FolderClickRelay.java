/*
 * Forwards each click, view included, to the folder activity's onClick, which has to tell the
 * click sources apart by that view.
 */
package app.listeners;

import android.view.View;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;

public class FolderClickRelay implements View.OnClickListener {
    public final Activity_Folder activity;

    public FolderClickRelay(Activity_Folder activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onClick(view);
    }
}
