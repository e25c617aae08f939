package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Splash;

/**
 * Keeps the splash activity for the response and for DelayedStartRunnable, which the response
 * starts after a short delay.
 */
public class SplashResponseListener implements Response.Listener<String> {

    public final Activity_Splash activity;

    public SplashResponseListener(Activity_Splash activity)
    {
        this.activity=activity;
    }

    @Override
    public void onResponse(String response) {
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartRunnable(this), 1000);
    }

}
