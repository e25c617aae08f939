package app.listeners;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Splash;

/**
 * Keeps the splash activity for request error handling.
 */
public class SplashErrorListener implements c.a.b.p.a_2 {

    public final Activity_Splash activity;

    public SplashErrorListener(Activity_Splash activity)
    {

        this.activity=activity;
    }
}
