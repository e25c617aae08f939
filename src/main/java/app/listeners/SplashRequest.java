/*
 * String request for the splash screen whose header and form values are read from the activity
 * each time the request asks for them.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Splash;

import java.util.HashMap;
import java.util.Map;

/**
 * Attaches X-API-KEY through getHeaders() and sends app_id with type "0" through getParams().
 */
public class SplashRequest extends StringRequest {

    public final Activity_Splash activity;


    /**
     * The response and error listeners go to StringRequest as given; the activity is kept only to
     * read apiKey and appId.
     */
    public SplashRequest(Activity_Splash activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity=activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on every call, and it replaces StringRequest's default empty header
        // set.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-API-KEY", activity.apiKey);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", activity.appId);
        params.put("type", "0");
        return params;
    }
}
