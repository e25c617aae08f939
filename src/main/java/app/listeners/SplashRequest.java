package app.listeners;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Splash;

import java.util.HashMap;
import java.util.Map;

/**
 * Attaches X-API-KEY through j() and sends app_id with type "0" through k().
 */
public class SplashRequest extends c.a.b.w.i {

    public final Activity_Splash activity;


    public SplashRequest(Activity_Splash activity, int method, String url, c.a.b.p.b_2 listener, c.a.b.p.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity=activity;
    }

    @Override
    public Map<String, String> j() {
        HashMap<String, String> hashMap = new HashMap<>();
        // apiKey and appId are read when these methods run, so the activity must have set them by
        // then.
        hashMap.put("X-API-KEY", activity.apiKey);
        return hashMap;
    }

    @Override
    public Map<String, String> k() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_id", activity.appId);
        hashMap.put("type", "0");
        return hashMap;
    }
}
