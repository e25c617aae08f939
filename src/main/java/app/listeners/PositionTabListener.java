package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

/**
 * Reselect and select both store the tab's position as the selected tab and reapply it; unselect
 * does nothing.
 */
public class PositionTabListener implements TabLayout.OnTabSelectedListener {

    public final Activity_Position activity;

    public PositionTabListener(Activity_Position activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getPosition();
        activity.applyTabSelection();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getPosition();
        activity.applyTabSelection();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
