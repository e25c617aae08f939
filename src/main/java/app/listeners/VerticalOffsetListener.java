/*
 * Stores the vertical seek bar value into the vertical offset of the element the selected tab
 * edits, then redraws that tab through restoreTabState. Tab 0 is the date, 1 the sign, 2 the logo
 * and 3 the location; a position of 8 or 9 sends the value to the custom vertical field, any other
 * position to the regular vertical offset.
 */
package app.listeners;

import android.widget.SeekBar;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

public class VerticalOffsetListener implements SeekBar.OnSeekBarChangeListener {

    public final Activity_Position activity;

    public VerticalOffsetListener(Activity_Position activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int currentTab = activity.selectedTab;
        if (currentTab == 0) {
            // Example: tab 0 with datePosition 8 and progress 15 sets customDateVertical to 15;
            // with datePosition 2 it sets dateVerticalOffset instead.
            int position = activity.datePosition;
            if (position == 8 || position == 9) {
                activity.customDateVertical = progress;
            } else {
                activity.dateVerticalOffset = progress;
            }
        } else if (currentTab == 1) {
            int position = activity.signPosition;
            if (position == 8 || position == 9) {
                activity.customSignVertical = progress;
            } else {
                activity.signVerticalOffset = progress;
            }
        } else if (currentTab == 2) {
            int position = activity.logoPosition;
            if (position == 8 || position == 9) {
                activity.customLogoVertical = progress;
            } else {
                activity.logoVerticalOffset = progress;
            }
        } else if (currentTab == 3) {
            int position = activity.locationPosition;
            if (position == 8 || position == 9) {
                activity.customLocationVertical = progress;
            } else {
                activity.locationVerticalOffset = progress;
            }
        }
        // Runs for any tab value; outside 0 to 3 nothing is stored, but the redraw still happens.
        activity.restoreTabState(currentTab);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
