/*
 * Checks the language picker under Robolectric in its two modes, chosen by the stored
 * language_count. With no count stored it is the first run: only Next is shown and back is
 * ignored. Otherwise Done is shown and back prompts after a change. Applying a choice stores its
 * code and position, leaves language_count at 1, then opens MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_LanguagesTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void tapRow(Activity_Languages activity, int position) {
        RecyclerView list = activity.findViewById(R.id.select_lan_recyclerview);
        // Forces a measure and layout at 480 by 800 pixels, so the tapped position has a bound
        // view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Advances the main looper clock by 120 ms, running tasks that the click posted with a
        // delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
    }

    private static void assertOpensCamera(Activity_Languages activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The bit test passes whatever other flags the intent carries, as long as
        // FLAG_ACTIVITY_CLEAR_TOP is set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunOffersOnlyNextWhichAppliesTheLanguageAndOpensTheCamera() {
        Activity_Languages activity = Robolectric.buildActivity(Activity_Languages.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_toolbar_next).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_done).getVisibility());
        activity.onBackPressed();
        // On the first run back does nothing, so the choice must go through Next.
        assertFalse(activity.isFinishing());

        tapRow(activity, 2);
        // adapter.selectedIndex follows the tapped row.
        assertEquals(2, activity.adapter.selectedIndex);
        activity.findViewById(R.id.tv_toolbar_next).performClick();

        // Row 2 is stored as the code ko with position 2; in the other tests, rows 3 and 1 give ar
        // and in.
        assertEquals("ko", prefs().getString("selected_language", null));
        assertEquals(2, prefs().getInt("language_pos", -1));
        assertEquals(1, prefs().getInt("language_count", 0));
        assertOpensCamera(activity);
    }

    @Test
    public void backAfterAChangeSavesOrDiscards() {
        // Any stored language_count skips the first-run mode and hides Next.
        prefs().edit().putInt("language_count", 1).commit();
        Activity_Languages activity = Robolectric.buildActivity(Activity_Languages.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_toolbar_next).getVisibility());
        tapRow(activity, 1);
        activity.findViewById(R.id.toolbar_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        assertTrue(activity.isFinishing());
        // Discard leaves selected_language unset and still finishes the screen.
        assertFalse(prefs().contains("selected_language"));

        activity = Robolectric.buildActivity(Activity_Languages.class).setup().get();
        tapRow(activity, 3);
        // The system back key takes the same prompt path as the toolbar back button.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertEquals("ar", prefs().getString("selected_language", null));
        assertEquals(3, prefs().getInt("language_pos", -1));
        assertOpensCamera(activity);
    }

    @Test
    public void doneAppliesTheTappedLanguageAndBackWithoutAChangeJustLeaves() {
        prefs().edit().putInt("language_count", 1).commit();
        Activity_Languages activity = Robolectric.buildActivity(Activity_Languages.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // No change means no prompt, so getLatestDialog stays null.
        assertNull(ShadowDialog.getLatestDialog());

        activity = Robolectric.buildActivity(Activity_Languages.class).setup().get();
        tapRow(activity, 1);
        activity.findViewById(R.id.toolbar_done).performClick();
        assertEquals("in", prefs().getString("selected_language", null));
        assertEquals(1, prefs().getInt("language_pos", -1));
        assertOpensCamera(activity);
    }
}
