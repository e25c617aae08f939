/*
 * Forwards tab choices from a TabLayout to MainActivity.applyFilter, passing the tab's zero-based
 * position as the argument. Tapping the tab that is already selected applies its filter again.
 * Leaving a tab has no effect.
 */
package app.camera.ui.handlers;

import com.google.android.material.tabs.TabLayout;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;

public class CameraTabListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    /**
     * Selecting and reselecting both apply the filter for the tab's position. Unselecting
     * does nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.applyFilter(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        activity.applyFilter(tab.getPosition());
    }

    /**
     * The activity is dereferenced on every selection, so it must not be null.
     */
    public CameraTabListener( MainActivity activity) {
        this.activity = activity;
    }
}
