package app.camera.ui.handlers;

import app.storage.PreferenceStore;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class ReviewSuccessListener implements c.e.b.c.a.i.c_2 {
    public final MainActivity activity;


    @Override
    public void a(Object o) {
        Void unused = (Void) o;


        // On success show_never is set to true; the Void result carries nothing.
        PreferenceStore store = activity.ratePreferences;


        store.preferences.edit()
                .putBoolean("show_never", true).apply();


    }

    public ReviewSuccessListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
