/*
 * A Timer task. Each time it runs on the Timer's background thread, it posts updateDateStamp to
 * the activity's mainHandler, so the stamp update runs on that handler's thread.
 */
package app.camera.ui.handlers;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

import java.util.TimerTask;

public class UiUpdateTask extends TimerTask {
    public final MainActivity activity;

    public UiUpdateTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        activity.mainHandler.post(new Runnable() {
            public void run() {
                activity.updateDateStamp();
            }
        });
    }
}
