/*
 * Checks the logo size screen under Robolectric. The seek bar starts at the stored logosize and
 * resizes the logo and its percentage label as it moves. Done saves the size, and back after a
 * change prompts to save or discard.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_LogoSizeTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void doneStoresTheSizeAndTheLogoFollowsTheBar() {
        prefs().edit().putInt("logosize", 20).commit();
        Activity_LogoSize activity = Robolectric.buildActivity(Activity_LogoSize.class).setup().get();
        SeekBar bar = activity.findViewById(R.id.seekbar_transparency);
        // The stored 20 appears on the bar when the screen opens.
        assertEquals(20, bar.getProgress());

        bar.setProgress(40);
        // The logo's width is that percent of the shorter screen side; for a 480-pixel side, 40
        // gives 40 × 480 / 100 = 192.
        int side = Math.min(activity.mScreenWidth, activity.mScreenHeight);
        assertEquals(40 * side / 100, activity.stampImage.getLayoutParams().width);
        assertEquals("40%", ((TextView) activity.findViewById(R.id.textview_transpernt_percentage)).getText().toString());
        bar.setProgress(2);
        // Progress below 5 is raised to 5.
        assertEquals(5, bar.getProgress());

        activity.findViewById(R.id.toolbar_done).performClick();
        assertEquals(5, prefs().getInt("logosize", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAChangeAsksAndDiscardKeepsTheOldSize() {
        Activity_LogoSize activity = Robolectric.buildActivity(Activity_LogoSize.class).setup().get();
        activity.sizeSeekBar.setProgress(50);
        activity.findViewById(R.id.toolbar_back).performClick();
        assertFalse(activity.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();

        // Discard writes nothing under logosize, and the bar goes back to 15, its value when no
        // size is stored.
        assertFalse(prefs().contains("logosize"));
        assertEquals(15, activity.sizeSeekBar.getProgress());
        assertTrue(activity.isFinishing());
    }
}
