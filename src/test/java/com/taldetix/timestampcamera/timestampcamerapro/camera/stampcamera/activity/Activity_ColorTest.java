/*
 * Tests the colour screen Activity_Color. It is opened with a "selection" extra and saves on Done
 * only when isPurcheshOrNot is true. The assertions show that selection 3 writes the date
 * background colour, its swatch position, transparency and shadow, and that selection 1 writes
 * sign_color. The last swatch opens a dialog with red, green and blue seek bars.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_ColorTest {

    /**
     * Read from the same application preferences the activity writes, so the assertions see its
     * saves directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * The "selection" extra decides which stamp setting the screen edits and so which keys Done
     * writes.
     */
    private Activity_Color open(int selection) {
        Intent intent = new Intent().putExtra("selection", selection);
        return Robolectric.buildActivity(Activity_Color.class, intent).setup().get();
    }

    private void tapSwatch(Activity_Color activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.color_recyclerview);
        // The swatch must be laid out, or the view holder is null and this throws.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void unpaidDoneSavesNothing() {
        Activity_Color activity = open(0);
        // Without a purchase, rel_pro is shown, and Done neither stores a colour nor finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_pro).getVisibility());
        tapSwatch(activity, 8);
        activity.findViewById(R.id.toolbar_done).performClick();

        assertFalse(prefs.contains("time_color_value"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidDoneStoresBackgroundColourTransparencyAndShadow() {
        prefs.edit().putBoolean("isPurcheshOrNot", true).commit();
        Activity_Color activity = open(3);
        tapSwatch(activity, 5);
        ((SeekBar) activity.findViewById(R.id.seekbar_trans)).setProgress(50);
        activity.findViewById(R.id.shadowToggle).performClick();
        activity.findViewById(R.id.toolbar_done).performClick();

        assertEquals(ColorUtils.setAlphaComponent(0xFFF44336, 127), prefs.getInt("date_back_color", 0));
        assertEquals(5, prefs.getInt("date_back_color_pos", 0));
        assertEquals(50, prefs.getInt("back_dt_color_alpha", 0));
        assertTrue(prefs.getBoolean("dt_shadow_toggle", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastSwatchPicksACustomColourThatIsStored() {
        prefs.edit().putBoolean("isPurcheshOrNot", true).commit();
        Activity_Color activity = open(1);
        // The last swatch opens the custom colour dialog instead of choosing a fixed colour.
        tapSwatch(activity, activity.colors.length - 1);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View box = picker.getWindow().getDecorView();
        ((SeekBar) box.findViewWithTag("red")).setProgress(0x21);
        ((SeekBar) box.findViewWithTag("green")).setProgress(0x96);
        ((SeekBar) box.findViewWithTag("blue")).setProgress(0xF3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.toolbar_done).performClick();

        assertEquals(0xFF2196F3, prefs.getInt("sign_color", 0));
    }
}
