/*
 * Tests Activity_DateFormat, whose list row index is stored under "date_format", with row 6
 * checked when nothing is stored. Done saves the tapped row and finishes. Back after a change
 * opens a dialog whose btn_save commits the change.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_DateFormatTest {

    private View row(Activity_DateFormat activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void doneStoresTheTappedFormat() {
        Activity_DateFormat activity = Robolectric.buildActivity(Activity_DateFormat.class).setup().get();
        // With nothing stored, row 6 carries the check mark.
        assertEquals(View.VISIBLE, row(activity, 6).findViewById(R.id.img_check).getVisibility());

        row(activity, 2).performClick();
        activity.findViewById(R.id.toolbar_done).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored value is the list position, here 2.
        assertEquals(2, prefs.getInt("date_format", 6));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ordinalRowShowsTheDayWithItsSuffix() {
        Activity_DateFormat activity = Robolectric.buildActivity(Activity_DateFormat.class).setup().get();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // English ordinal: 1, 21, 31 take st; 2, 22 take nd; 3, 23 take rd; all others, 11 to 13
        // included, take th. For example, day 22 gives "22nd " and day 5 gives "05th ".
        String suffix = day == 1 || day == 21 || day == 31 ? "st" : day == 2 || day == 22 ? "nd" : day == 3 || day == 23 ? "rd" : "th";

        String text = ((TextView) row(activity, 5).findViewById(R.id.tv_title)).getText().toString();
        // Row 5 must start with the two-digit day, its suffix and a space; the text is the failure
        // message.
        assertTrue(text, text.startsWith(String.format("%02d", day) + suffix + " "));
    }

    @Test
    public void backWithAChangeAsksAndSaveCommits() {
        Activity_DateFormat activity = Robolectric.buildActivity(Activity_DateFormat.class).setup().get();
        row(activity, 0).performClick();
        // Back after a change opens a confirmation dialog instead of leaving at once.
        activity.findViewById(R.id.toolbar_back).performClick();

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();

        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("date_format", 6));
        assertTrue(activity.isFinishing());
    }
}
