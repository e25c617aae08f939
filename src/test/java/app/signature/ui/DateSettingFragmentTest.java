/*
 * Robolectric tests for the date stamp screen, which StampScreenTest's open helper shows as screen
 * 0. They check that the switch and its row both write "isdatestamp". They check that the stored
 * size, colours, position and format appear on the rows and are read again after a pause and
 * resume. They also check that each row opens its editor while the stamp is on and only shows a
 * hint while it is off.
 */
package app.signature.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.widget.SwitchCompat;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_DateFormat;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontStyle;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateSettingFragmentTest extends StampScreenTest {

    @Test
    public void switchStoresTheDateStampFlag() {
        open(0);
        // With nothing stored, the switch starts checked, so the date stamp is on by default.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_on_off)).isChecked());
        // Clicking the surrounding row turns the stamp off, and clicking the switch itself (below)
        // turns it back on, so both controls write the flag.
        click(R.id.relative_toggle);
        assertFalse(prefs.getBoolean("isdatestamp", true));
        assertEquals(activity.getString(R.string.stamp_off), text(R.id.text_shoton_toggle));
        click(R.id.switch_on_off);
        assertTrue(prefs.getBoolean("isdatestamp", false));
        assertEquals(activity.getString(R.string.stamp_on), text(R.id.text_shoton_toggle));
    }

    @Test
    public void showsTheStoredValuesAndRereadsThemOnResume() {
        // Position 0 is shown as top_left_horizontal; the colours are full-alpha green for the
        // text and blue for the background.
        prefs.edit().putInt("date_size", 24).putInt("time_color_value", 0xFF00FF00)
                .putInt("date_back_color", 0xFF0000FF).putInt("date_pos", 0).commit();
        open(0);
        assertEquals("24", text(R.id.txt_font_value));
        assertEquals(0xFF00FF00, textView(R.id.txt_color_value).getCurrentTextColor());
        GradientDrawable swatch = (GradientDrawable) textView(R.id.txt_background_value).getBackground();
        // The background colour appears as the fill of a GradientDrawable swatch, not as text.
        assertEquals(0xFF0000FF, swatch.getColor().getDefaultColor());
        assertEquals(activity.getString(R.string.top_left_horizontal), text(R.id.txt_position_value));

        // "EEE, dd MMM yyyy HH:mm": the time is read before and after, in case a minute ends between
        prefs.edit().putInt("date_format", 4).putInt("date_size", 30).putInt("date_pos", 9).commit();
        // Built from entry 4 of the same array that "date_format" 4 selects, so it produces the
        // text the format row should show for the current time.
        SimpleDateFormat format = new SimpleDateFormat(
                context.getResources().getStringArray(R.array.datetime_format_arry)[4], Locale.getDefault());
        String before = format.format(new Date());
        // The pause and resume make the screen read the changed values again: size 30, and
        // position 9 shown as center_vertical.
        controller.pause().resume();
        String after = format.format(new Date());
        assertTrue(Arrays.asList(before, after).contains(text(R.id.txt_format_value)));
        assertEquals("30", text(R.id.txt_font_value));
        assertEquals(activity.getString(R.string.center_vertical), text(R.id.txt_position_value));
    }

    @Test
    public void rowsOpenTheirEditorsWhileOnAndOnlyHintWhileOff() {
        open(0);
        // Font colour and background colour both open Activity_Color and differ only in the number
        // assertOpens checks, 0 versus 3.
        assertOpens(R.id.linear_location_format, Activity_DateFormat.class, -1);
        assertOpens(R.id.linear_font_size, Activity_FontSize.class, 0);
        assertOpens(R.id.linear_font_style, Activity_FontStyle.class, 0);
        assertOpens(R.id.linear_font_color, Activity_Color.class, 0);
        assertOpens(R.id.linear_background_color, Activity_Color.class, 3);
        assertOpens(R.id.linear_stamp_position, Activity_Position.class, 0);
        // Once the switch is off, each of the six rows shows the turn_toggle_date hint instead of
        // opening an editor.
        click(R.id.switch_on_off);
        assertOnlyHint(R.string.turn_toggle_date, R.id.linear_location_format, R.id.linear_font_size,
                R.id.linear_font_style, R.id.linear_font_color, R.id.linear_background_color,
                R.id.linear_stamp_position);
    }
}
