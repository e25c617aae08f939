/*
 * Tests the stamp position editor. It has four tabs, which the keys in the last test tie to date,
 * signature, logo and location. Arrows step each stamp's position index, and two seek bars set its
 * vertical and horizontal offsets. On Done it saves each position index, a short label, and the
 * offsets. Offsets go under plain keys for an edge position and under "C_"-prefixed keys for the
 * centre position 8. The tests also cover the save-or-discard dialog on Back, enabling a disabled
 * stamp from its tab, and the unpaid state, in which nothing is saved.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_PositionTest {

    /**
     * JUnit makes a new test instance per test method, so this field is looked up once per test;
     * Robolectric gives each test a fresh application and empty preferences.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * The "selection" extra picks the tab the screen opens on: open(1) opens with tab 1 selected
     * and open(2) with tab 2.
     */
    private Activity_Position open(int selection) {
        return Robolectric.buildActivity(Activity_Position.class,
                new Intent().putExtra("selection", selection)).setup().get();
    }

    /**
     * Repeated clicks model repeated arrow presses, each stepping the position index once.
     */
    private static void click(Activity_Position a, int id, int times) {
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    /**
     * Sets both offset bars of the tab currently shown.
     */
    private static void seek(Activity_Position a, int vertical, int horizontal) {
        ((SeekBar) a.findViewById(R.id.seekbar_vetical_position)).setProgress(vertical);
        ((SeekBar) a.findViewById(R.id.seekbar_horizontal_position)).setProgress(horizontal);
    }

    @Test
    public void savedPositionsAndOffsetsLandUnderTheKeysTheCameraReads() {
        Activity_Position a = open(0);
        click(a, R.id.iv_right_direction, 1);                 // date: bottom left horizontal -> vertical
        seek(a, 30, 40);
        // A vertical date position swaps which date preview is visible, so only the vertical text
        // view shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.textview_stamp_date_vert).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.textview_stamp_date).getVisibility());
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        click(a, R.id.iv_left_direction, 3);                  // logo: 1 -> 0 -> 9 -> 8 (centre)
        seek(a, 70, 130);
        click(a, R.id.toolbar_done, 1);

        // Done writes the index reached by one right step (6) together with its label.
        assertEquals(6, prefs.getInt("date_pos", -1));
        assertEquals("Bottom left vertical", prefs.getString("date_pos_short", null));
        assertEquals(30, prefs.getInt("DVP", -1));
        assertEquals(40, prefs.getInt("DHP", -1));
        // The logo moved to the centre (index 8), so its offsets 70 and 130 go under the "C_"
        // keys.
        assertEquals(8, prefs.getInt("logo_pos", -1));
        assertEquals("Center horizontal", prefs.getString("logo_pos_short", null));
        assertEquals(70, prefs.getInt("C_LVP", -1));
        assertEquals(130, prefs.getInt("C_LHP", -1));
        // The remaining assertions pin what Done writes for keys this test never set.
        assertEquals(8, prefs.getInt("LVP", -1));
        assertEquals(100, prefs.getInt("C_DVP", -1));
        assertEquals(4, prefs.getInt("location_pos", -1));
        assertEquals(0, prefs.getInt("SHP", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void discardAfterMovingACentredStampLeavesWithoutSaving() {
        // Opens on the logo tab and makes three left steps, which reach the centre as in the
        // previous test, then moves both bars.
        Activity_Position a = open(2);
        click(a, R.id.iv_left_direction, 3);
        seek(a, 100, 150);
        click(a, R.id.toolbar_back, 1);
        // A change followed by Back raises the save-changes dialog; the message text checks it is
        // that dialog and not another.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.alert_save_change),
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_discard).performClick();
        assertTrue(a.isFinishing());
        // After discard, neither the centre offset key nor the position key exists, so nothing at
        // all was written.
        assertFalse(prefs.contains("C_LHP"));
        assertFalse(prefs.contains("logo_pos"));
    }

    @Test
    public void enablingAnOffStampKeepsItsCentreOffsets() {
        // The date stamp is turned off but already has a centre position and centre offsets;
        // commit makes them visible before the activity starts.
        prefs.edit().putBoolean("isdatestamp", false).putInt("date_pos", 8)
                .putInt("C_DHP", 130).putInt("C_DVP", 70).commit();
        Activity_Position a = open(1);
        TabLayout tabs = a.findViewById(R.id.tabs);
        tabs.getTabAt(0).select();
        // Selecting the tab of a disabled stamp leaves the selection on tab 1 and asks to enable
        // the stamp instead.
        assertEquals(1, tabs.getSelectedTabPosition());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.enable_toggle_date),
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        // Saving in that dialog turns the stamp on and then completes the switch to tab 0.
        dialog.findViewById(R.id.btn_save).performClick();

        assertTrue(prefs.getBoolean("isdatestamp", false));
        assertEquals(0, tabs.getSelectedTabPosition());
        // The bars load the stored centre offsets, 70 and 130, rather than any default.
        assertEquals(70, ((SeekBar) a.findViewById(R.id.seekbar_vetical_position)).getProgress());
        assertEquals(130, ((SeekBar) a.findViewById(R.id.seekbar_horizontal_position)).getProgress());
        click(a, R.id.toolbar_done, 1);
        // Done writes those same centre offsets back unchanged.
        assertEquals(130, prefs.getInt("C_DHP", -1));
        assertEquals(70, prefs.getInt("C_DVP", -1));
    }

    @Test
    public void unpaidShowsTheProBannerAndSavesNothing() {
        // "isPurcheshOrNot" false marks an unpaid user.
        prefs.edit().putBoolean("isPurcheshOrNot", false).commit();
        Activity_Position a = open(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_pro).getVisibility());
        click(a, R.id.iv_right_direction, 1);
        click(a, R.id.toolbar_done, 1);
        // For an unpaid user Done neither stores the moved position nor closes the screen; the pro
        // banner stays on screen.
        assertFalse(prefs.contains("date_pos"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theBarsShowEachStampsOwnOffsetsOnOpenAndOnEveryTab() {
        // date, sign, logo, location: edge offsets (vertical, horizontal) and centre offsets
        String[] pos = {"date_pos", "sign_pos", "logo_pos", "location_pos"};
        String[][] keys = {{"DVP", "DHP"}, {"SVP", "SHP"}, {"LVP", "LHP"}, {"LOVP", "LOHP"}};
        int[][] values = {{30, 40}, {50, 60}, {70, 80}, {120, 90}};
        // Runs once with every stamp at edge position 5 and once with every stamp at centre
        // position 8, so both key sets are checked.
        for (int position : new int[] {5, 8}) {
            // clear() drops all earlier preferences, including those of the previous pass, before
            // the new ones are written.
            SharedPreferences.Editor edit = prefs.edit().clear();
            for (int tab = 0; tab < 4; tab++) {
                // Position 8 stores its offsets under "C_" keys, for example C_DVP and C_DHP for
                // the date.
                String prefix = position == 8 ? "C_" : "";
                edit.putInt(pos[tab], position).putInt(prefix + keys[tab][0], values[tab][0])
                        .putInt(prefix + keys[tab][1], values[tab][1]);
            }
            edit.commit();
            Activity_Position a = open(2);
            TabLayout tabs = a.findViewById(R.id.tabs);
            // Visits every tab and returns to tab 2, so a value carried over from another stamp
            // would show up as a wrong progress.
            for (int tab : new int[] {2, 3, 0, 1, 2}) {
                // The starting tab is not selected again, because selecting the already-selected
                // tab would count as a reselection rather than a switch.
                if (tab != tabs.getSelectedTabPosition()) tabs.getTabAt(tab).select();
                assertEquals(values[tab][0], ((SeekBar) a.findViewById(R.id.seekbar_vetical_position)).getProgress());
                assertEquals(values[tab][1], ((SeekBar) a.findViewById(R.id.seekbar_horizontal_position)).getProgress());
            }
            // nothing changed: Back leaves at once, without the save dialog
            click(a, R.id.toolbar_back, 1);
            // Only looking at tabs is not a change, so Back finishes at once.
            assertTrue(a.isFinishing());
        }
    }
}
