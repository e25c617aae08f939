/*
 * Tests the screen that hosts one settings fragment, chosen by the int extra "mFragnum". Each
 * number must set the toolbar title and put the matching fragment into the frame container, with
 * the on/off switch visible. The toolbar back arrow must finish the screen.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.signature.ui.DateSettingFragment;
import app.signature.ui.LocationSettingFragment;
import app.signature.ui.LogoFragment;
import app.signature.ui.SignatureSettingFragment;

@RunWith(RobolectricTestRunner.class)
public class Activity_MultiframeTest {

    /**
     * Builds the activity through setup (create, start, resume) with an intent carrying the
     * fragment number, so the fragment is attached before the test looks for it.
     */
    private Activity_Multiframe open(int fragnum) {
        return Robolectric.buildActivity(Activity_Multiframe.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Multiframe.class)
                        .putExtra("mFragnum", fragnum)).setup().get();
    }

    @Test
    public void eachNumberOpensItsScreenUnderItsTitle() {
        // The three arrays are parallel: entry i of each belongs together. The last number, -1,
        // lies outside 0 to 3 and is expected to give the same watermark title and LogoFragment as
        // 3.
        int[] numbers = {0, 1, 2, 3, -1};
        int[] titles = {R.string.date_and_time, R.string.signature, R.string.location, R.string.watermark, R.string.watermark};
        Class<?>[] screens = {DateSettingFragment.class, SignatureSettingFragment.class,
                LocationSettingFragment.class, LogoFragment.class, LogoFragment.class};
        for (int i = 0; i < numbers.length; i++) {
            // A fresh activity per number, so the fragment found in the container always comes
            // from that number alone.
            Activity_Multiframe activity = open(numbers[i]);
            assertEquals(activity.getString(titles[i]), ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
            // Compares exact classes, so a subclass or a different fragment in the container
            // fails.
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.framecontainer).getClass());
            assertTrue(activity.findViewById(R.id.switch_on_off).isShown());
        }
    }

    @Test
    public void theBackArrowClosesTheScreen() {
        Activity_Multiframe activity = open(0);
        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
