package app.listeners;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Start;

/**
 * Sets "show_never" to true. apply() writes it asynchronously.
 */
public class StartNeverShowListener implements c.e.b.c.a.i.c_2 {

    public final Activity_Start activity;
    public StartNeverShowListener(Activity_Start activity) {
        this.activity=activity;
    }

    @Override
    public void a(Object obj) {
        activity.preferenceStore.preferences.edit().putBoolean("show_never", true).apply() ;
    }
}
