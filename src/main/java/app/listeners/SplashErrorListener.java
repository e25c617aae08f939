package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Splash;

/**
 * Keeps the splash activity for request error handling: a failed request moves on too.
 */
public class SplashErrorListener implements Response.ErrorListener {

    public final Activity_Splash activity;

    public SplashErrorListener(Activity_Splash activity)
    {

        this.activity=activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.openNextScreen();
    }
}
