/*
 * Robolectric tests for the logo transparency screen. Each test builds the activity through its
 * full lifecycle and moves its seek bar. The chosen percentage must reach the default shared
 * preferences under "logotransp" once it is confirmed, either by the toolbar Done button or by the
 * save button of the dialog that Back raises. After that the activity must be finishing.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_LogoTransparencyTest {

    /**
     * Reads the same default preferences file the activity writes, so saved values can be checked
     * after a click.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void doneStoresTheTransparencyAndThePreviewFades() {
        Activity_LogoTransparency activity = Robolectric.buildActivity(Activity_LogoTransparency.class).setup().get();
        SeekBar bar = activity.findViewById(R.id.seekbar_transparency);
        // With nothing stored yet, the bar opens at 100.
        assertEquals(100, bar.getProgress());

        bar.setProgress(50);
        // The preview follows the bar at once: 50 percent of 255 is 127.5, and the expected alpha
        // of 127 is that value with the fraction dropped.
        assertEquals(127, activity.stampImage.getImageAlpha());

        activity.findViewById(R.id.toolbar_done).performClick();
        // The default of 0 passed to getInt differs from 50, so the assertion passes only if Done
        // really wrote the key.
        assertEquals(50, prefs().getInt("logotransp", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAChangeAsksAndSaves() {
        // commit writes synchronously, so the stored 60 is already present when the activity reads
        // its starting value; moving to 30 then counts as a change.
        prefs().edit().putInt("logotransp", 60).commit();
        Activity_LogoTransparency activity = Robolectric.buildActivity(Activity_LogoTransparency.class).setup().get();
        activity.transparencySeekBar.setProgress(30);
        activity.onBackPressed();
        // A changed value makes Back stop and ask instead of leaving, so the activity is not yet
        // finishing here.
        assertFalse(activity.isFinishing());

        // The save button of the latest dialog must both store the new value and close the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();

        assertEquals(30, prefs().getInt("logotransp", 0));
        assertTrue(activity.isFinishing());
    }
}
