/*
 * Final step of the review chain: after a successful review flow, it sets "show_never" to true in
 * the preference store's SharedPreferences.
 */
package app.camera.ui.handlers;

import app.storage.PreferenceStore;

import com.google.android.gms.tasks.OnSuccessListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class ReviewSuccessListener implements OnSuccessListener<Object> {
    public final MainActivity activity;


    @Override
    public void onSuccess(Object o) {
        Void unused = (Void) o;


        PreferenceStore store = activity.preferenceStore;


        // apply() saves the value in memory at once and writes it to disk in the background.
        store.preferences.edit()
                .putBoolean("show_never", true).apply();


    }

    public ReviewSuccessListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
