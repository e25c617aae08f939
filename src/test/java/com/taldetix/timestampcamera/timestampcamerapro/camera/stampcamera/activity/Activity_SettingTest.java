/*
 * Tests the settings hub. Its rows must start the right screens, and the four stamp rows must open
 * Activity_Multiframe with "mFragnum" equal to the row index. It also follows the SD card switch
 * through a confirmation dialog, a hint dialog and the document-tree picker (request 1002), which
 * ends with the tree URI stored and its permission persisted. Every cancelled or failed branch
 * must leave the switch off. The last test checks that the chosen language changes the screen's
 * words.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Activity_SettingTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks a button of the SD card confirmation dialog, then idles the main looper so posted
     * dialog handlers run before the next check.
     */
    private static void press(Activity_Setting activity, int which) {
        activity.sdcardDialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRowOpensItsScreen() {
        Activity_Setting activity = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        int[] rows = {R.id.rel_date_time, R.id.rel_signature, R.id.rel_location, R.id.rel_watermark};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Activity_Multiframe.class.getName(), intent.getComponent().getClassName());
            // Row i starts the fragment host with number i, the numbers Activity_MultiframeTest
            // maps to screens.
            assertEquals(i, intent.getIntExtra("mFragnum", -1));
        }
        int[] others = {R.id.rel_language, R.id.rel_my_collection, R.id.rel_send_error};
        Class<?>[] screens = {Activity_Languages.class, Activity_StampCollection.class, Activity_SendError.class};
        for (int i = 0; i < others.length; i++) {
            activity.findViewById(others[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sdCardSwitchStoresTheChosenTree() {
        Activity_Setting activity = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        activity.sdcardSwitch.performClick();
        press(activity, DialogInterface.BUTTON_POSITIVE);
        // After the positive button the confirmation dialog's field is cleared and the hint dialog
        // is shown.
        assertNull(activity.sdcardDialog);
        assertTrue(activity.hintDialog.isShowing());

        activity.hintDialog.findViewById(R.id.btn_ok).performClick();
        // Closing the hint clears its field and starts the document-tree picker.
        assertNull(activity.hintDialog);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(1002, picker.requestCode);

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // A chosen tree is stored as a string, together with the storage flag, and the switch is
        // checked.
        assertEquals(tree.toString(), prefs().getString("sd_card_path", null));
        assertTrue(prefs().getBoolean("is_sd_card_storage", false));
        assertTrue(activity.sdcardSwitch.isChecked());
        // The tree's permission is persisted, so its URI is the first persisted permission.
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // Turning the switch off stores it at once, without a dialog.
        activity.sdcardSwitch.performClick();
        // Turning the switch off needs no dialog; the default of true passed to getBoolean shows
        // that false was written.
        assertFalse(prefs().getBoolean("is_sd_card_storage", true));
    }

    @Test
    public void cancelOrNoPickerTurnsTheSwitchBackOff() {
        Activity_Setting activity = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        activity.sdcardSwitch.performClick();
        press(activity, DialogInterface.BUTTON_NEGATIVE);
        // Declining the confirmation leaves the switch unchecked and the flag false.
        assertFalse(activity.sdcardSwitch.isChecked());
        assertFalse(prefs().getBoolean("is_sd_card_storage", true));

        // Picker closed without a choice.
        activity.sdcardSwitch.performClick();
        press(activity, DialogInterface.BUTTON_POSITIVE);
        activity.hintDialog.findViewById(R.id.btn_ok).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker with no data stores no path and unchecks the switch.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.sdcardSwitch.isChecked());
        assertFalse(prefs().contains("sd_card_path"));

        // No app answers the document-tree intent: the permission dialog tells so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.sdcardSwitch.performClick();
        press(activity, DialogInterface.BUTTON_POSITIVE);
        activity.hintDialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(activity.sdcardSwitch.isChecked());
        // That failure unchecks the switch and opens a permission dialog with the not-rooted
        // message.
        assertTrue(activity.permissionDialog.isShowing());
        assertEquals(activity.getString(R.string.sdcard_not_root_device),
                shadowOf(activity.permissionDialog).getMessage().toString());
    }

    @Test
    public void theHubShowsTheChosenLanguagesWords() {
        // The stored language code is read when the activity is built, so the title is already in
        // Korean.
        prefs().edit().putString("selected_language", "ko").commit();
        Activity_Setting activity = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        assertEquals("설정", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }
}
