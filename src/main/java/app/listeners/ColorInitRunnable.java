/*
 * When run, gives the color activity a new PrefsStore built on that activity, replacing whatever
 * its prefs field held before.
 */
package app.listeners;

import app.display.util.PrefsStore;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;

public class ColorInitRunnable implements Runnable{

    public final Activity_Color activity;

    public ColorInitRunnable(Activity_Color activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.prefs=new PrefsStore(activity);

    }
}
