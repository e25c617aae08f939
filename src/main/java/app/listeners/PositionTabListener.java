package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

/**
 * Callbacks c and a both store the tab's d as the selected tab and reapply it; b does nothing.
 */
public class PositionTabListener implements TabLayout.d_2 {

    public final Activity_Position activity;

    public PositionTabListener(Activity_Position activity) {
        this.activity = activity;
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        activity.selectedTab = tab.d;
        activity.applyTabSelection();
    }

    @Override
    public void a(TabLayout.g_2 tab) {
        activity.selectedTab = tab.d;
        activity.applyTabSelection();
    }

    @Override
    public void b(TabLayout.g_2 tab) {
    }
}
