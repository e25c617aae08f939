/*
 * When the review flow succeeds, sets show_never to true in the start activity's shared
 * preferences.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Start;

public class StartNeverShowListener implements OnSuccessListener<Void> {

    public final Activity_Start activity;
    public StartNeverShowListener(Activity_Start activity) {
        this.activity=activity;
    }

    @Override
    public void onSuccess(Void obj) {
        // apply() writes in the background, so the value may reach disk after this returns.
        activity.preferences.preferences.edit().putBoolean("show_never", true).apply() ;
    }
}
