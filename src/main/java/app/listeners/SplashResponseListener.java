package app.listeners;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Splash;

/**
 * Keeps the splash activity for the response and for DelayedStartRunnable.
 */
public class SplashResponseListener implements c.a.b.p.b_2<String> {

    public final Activity_Splash activity;

    public SplashResponseListener(Activity_Splash activity)
    {
        this.activity=activity;
    }

}
