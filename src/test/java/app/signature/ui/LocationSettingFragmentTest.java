/*
 * Robolectric tests for the location stamp screen, shown as screen 2, where turning on the stamp
 * and opening the format editor both need location permission. Permission is given through the
 * shadow application (grant) and answered by calling onRequestPermissionsResult directly (answer).
 * The tests cover the "is_location_stamp" flag and request codes 101 for the switch and 102 for
 * the format row. They also cover the denial dialog that leads to the app's settings, values read
 * again on resume, the editors each row opens, and a quick second tap on the format row.
 */
package app.signature.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontStyle;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingFragmentTest extends StampScreenTest {
    /**
     * answer passes both permissions with one result each, so they are granted or denied together.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Marks both permissions as granted for the whole test application, so later permission checks
     * find them granted.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /**
     * Stands in for the system reporting the user's choice back to the activity, with the same
     * result for both permissions.
     */
    private void answer(int requestCode, int result) {
        activity.onRequestPermissionsResult(requestCode, LOCATION, new int[]{result, result});
    }

    @Test
    public void switchStoresTheLocationStampFlag() {
        // Granted before opening, so toggling the stamp needs no permission request.
        grant();
        open(2);
        click(R.id.relative_toggle);
        assertFalse(prefs.getBoolean("is_location_stamp", true));
        assertEquals(activity.getString(R.string.stamp_off), text(R.id.text_shoton_toggle));
        click(R.id.switch_on_off);
        assertTrue(prefs.getBoolean("is_location_stamp", false));
    }

    @Test
    public void turningOnAsksForThePermissionAndStoresTheFlagOnceGranted() {
        // Starts with the stamp off and no permission granted.
        prefs.edit().putBoolean("is_location_stamp", false).commit();
        open(2);
        click(R.id.switch_on_off);
        // Turning the stamp on without permission sends request 101 and does not store the flag
        // until the answer comes back granted.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(prefs.getBoolean("is_location_stamp", true));
        grant();
        answer(101, PackageManager.PERMISSION_GRANTED);
        assertTrue(prefs.getBoolean("is_location_stamp", false));
        assertEquals(activity.getString(R.string.stamp_on), text(R.id.text_shoton_toggle));
    }

    @Test
    public void theFormatRowAsksFirstAndADenialOffersTheAppSettings() {
        open(2);
        click(R.id.linear_location_format);
        // The format row uses request 102; Robolectric records the request as a started activity
        // with ACTION_REQUEST_PERMISSIONS, and nothing else is started yet.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A denial shows an alert whose positive button opens this app's details page in the
        // system settings; idling the main looper runs the work the click posts.
        answer(102, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // A later grant answered on 102 goes on to open the location format editor.
        grant();
        answer(102, PackageManager.PERMISSION_GRANTED);
        assertEquals(Activity_LocationFormat.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheStoredValuesAndRereadsThemOnResume() {
        grant();
        open(2);
        // With nothing stored, the format row shows not_set and the position defaults to
        // bottom_right_horizontal.
        assertEquals(activity.getString(R.string.not_set), text(R.id.txt_format_value));
        assertEquals(activity.getString(R.string.bottom_right_horizontal), text(R.id.txt_position_value));

        // The stored format text appears on both the format row and the font style row; position 8
        // is shown as center_horizontal.
        prefs.edit().putString("location_format", "12 Main St").putInt("location_size", 14).putInt("location_pos", 8)
                .putInt("location_color_value", 0xFF00FF00).putInt("location_background_color", 0xFF0000FF).commit();
        controller.pause().resume();
        assertEquals("12 Main St", text(R.id.txt_format_value));
        assertEquals("12 Main St", text(R.id.txt_font_style_value));
        assertEquals("14", text(R.id.txt_font_value));
        assertEquals(activity.getString(R.string.center_horizontal), text(R.id.txt_position_value));
        assertEquals(0xFF00FF00, textView(R.id.txt_color_value).getCurrentTextColor());
        GradientDrawable swatch = (GradientDrawable) textView(R.id.txt_background_value).getBackground();
        assertEquals(0xFF0000FF, swatch.getColor().getDefaultColor());
    }

    @Test
    public void rowsOpenTheirEditorsWhileOnAndOnlyHintWhileOff() {
        grant();
        open(2);
        // The numbers checked here are 2 for the font rows, 5 for background colour and 3 for
        // position, unlike the date screen's 0, 3 and 0.
        assertOpens(R.id.linear_location_format, Activity_LocationFormat.class, -1);
        assertOpens(R.id.linear_font_size, Activity_FontSize.class, 2);
        assertOpens(R.id.linear_font_style, Activity_FontStyle.class, 2);
        assertOpens(R.id.linear_font_color, Activity_Color.class, 2);
        assertOpens(R.id.linear_background_color, Activity_Color.class, 5);
        assertOpens(R.id.linear_stamp_position, Activity_Position.class, 3);
        click(R.id.switch_on_off);
        assertOnlyHint(R.string.turn_toggle_location, R.id.linear_location_format, R.id.linear_font_size,
                R.id.linear_font_style, R.id.linear_font_color, R.id.linear_background_color,
                R.id.linear_stamp_position);
    }

    @Test
    public void aSecondTapOnTheFormatRowWithinHalfASecondIsIgnored() {
        grant();
        open(2);
        click(R.id.linear_location_format);
        click(R.id.linear_location_format);
        assertEquals(Activity_LocationFormat.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
