/*
 * Writes the horizontal seek bar value into the offset of the stamp element the selected tab
 * edits, then redraws that tab. Tabs 0 to 3 map to the date, sign, logo and location fields; for
 * each, positions 8 and 9 store into the custom horizontal field and every other position into the
 * regular offset.
 */
package app.listeners;

import android.widget.SeekBar;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

public class HorizontalOffsetListener implements SeekBar.OnSeekBarChangeListener {

    public final Activity_Position activity;

    public HorizontalOffsetListener(Activity_Position activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int currentTab = activity.selectedTab;
        // Example: tab 2 with logoPosition 9 and progress 40 sets customLogoHorizontal to 40; with
        // logoPosition 3 it sets logoHorizontalOffset instead.
        if (currentTab == 0) {
            if (activity.datePosition == 8 || activity.datePosition == 9) {
                activity.customDateHorizontal = progress;
            } else {
                activity.dateHorizontalOffset = progress;
            }
        } else if (currentTab == 1) {
            if (activity.signPosition == 8 || activity.signPosition == 9) {
                activity.customSignHorizontal = progress;
            } else {
                activity.signHorizontalOffset = progress;
            }
        } else if (currentTab == 2) {
            if (activity.logoPosition == 8 || activity.logoPosition == 9) {
                activity.customLogoHorizontal = progress;
            } else {
                activity.logoHorizontalOffset = progress;
            }
        } else if (currentTab == 3) {
            if (activity.locationPosition == 8 || activity.locationPosition == 9) {
                activity.customLocationHorizontal = progress;
            } else {
                activity.locationHorizontalOffset = progress;
            }
        }
        // restoreTabState runs on every change, even for a selectedTab outside 0 to 3, where no
        // field is written.
        activity.restoreTabState(currentTab);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
