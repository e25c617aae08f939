/*
 * Checks the font size picker under Robolectric. The intent's selection extra picks which text's
 * size is edited, and a tapped row becomes the size. Done saves it, and back after a change
 * prompts to save or discard.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_FontSizeTest {

    private Activity_FontSize open(int selection) {
        Intent intent = new Intent().putExtra("selection", selection);
        // Selection 1 writes sign_size, and selection 2 writes the location keys, as the two tests
        // show.
        return Robolectric.buildActivity(Activity_FontSize.class, intent).setup().get();
    }

    private void tapRow(Activity_FontSize activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void doneStoresTheTappedSizeForTheSignature() {
        Activity_FontSize activity = open(1);
        tapRow(activity, 5);
        activity.findViewById(R.id.toolbar_done).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Row 5 stores 8 under sign_size; the default of 10 would show that the tap was never
        // saved.
        assertEquals(8, prefs.getInt("sign_size", 10));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAChangeAsksAndDiscardKeepsTheSavedLocationSize() {
        Activity_FontSize activity = open(2);
        tapRow(activity, 2);
        activity.findViewById(R.id.toolbar_back).performClick();
        assertFalse(activity.isFinishing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_discard).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Discard stores nothing under location_size, while loaction_size_new reads 10 rather than
        // the default 0, so a value is already present under that key.
        assertFalse(prefs.contains("location_size"));
        assertEquals(10, prefs.getInt("loaction_size_new", 0));
        assertTrue(activity.isFinishing());
    }
}
