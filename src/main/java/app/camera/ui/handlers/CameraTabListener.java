package app.camera.ui.handlers;

import com.google.android.material.tabs.TabLayout;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class CameraTabListener implements TabLayout.d_2 {
    public final MainActivity activity;

    /**
     * Selecting (a) and reselecting (c) both apply the filter for tab.d. Unselecting (b) does
     * nothing.
     */
    @Override
    public void a(TabLayout.g_2 tab) {
        activity.applyFilter(tab.d);
    }

    @Override
    public void b(TabLayout.g_2 tab) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        activity.applyFilter(tab.d);
    }

    public CameraTabListener( MainActivity activity) {
        this.activity = activity;
    }
}
