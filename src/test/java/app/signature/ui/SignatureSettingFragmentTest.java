/*
 * Tests the signature stamp settings screen by opening it in Activity_Multiframe through
 * StampScreenTest's open(1), clicking its views and reading back SharedPreferences and view text.
 * It checks three things: the on/off control writes "issignaturestamp", stored values are shown
 * and picked up again after a pause and resume, and each row starts its editor while the stamp is
 * on but only shows a hint while it is off. Every test calls open(1) first, because that call sets
 * the activity and controller fields the helpers use.
 */
package app.signature.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_AddSignature;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontStyle;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureSettingFragmentTest extends StampScreenTest {

    @Test
    public void switchStoresTheSignatureStampFlag() {
        open(1);
        // Clicking the row container also turns the stamp off. The getBoolean default of true
        // means the assert only passes if false was actually written.
        click(R.id.relative_toggle);
        assertFalse(prefs.getBoolean("issignaturestamp", true));
        assertEquals(activity.getString(R.string.stamp_off), text(R.id.text_shoton_toggle));
        // The second click, on the switch itself, turns the stamp back on. The default is false
        // here, so only a written true passes.
        click(R.id.switch_on_off);
        assertTrue(prefs.getBoolean("issignaturestamp", false));
    }

    @Test
    public void showsTheStoredValuesAndRereadsThemOnResume() {
        open(1);
        // With nothing stored, the screen falls back to app_name for the signature,
        // top_left_horizontal for the position and "10" for the size.
        assertEquals(activity.getString(R.string.app_name), text(R.id.txt_signature_value));
        assertEquals(activity.getString(R.string.top_left_horizontal), text(R.id.txt_position_value));
        assertEquals("10", text(R.id.txt_font_value));

        // The signature is stored under the key spelled "singature". commit() writes
        // synchronously, so the values are in place before the resume reads them.
        prefs.edit().putString("singature", "Ann Lee").putInt("sign_size", 18).putInt("sign_pos", 2)
                .putInt("sign_color", 0xFF00FF00).putInt("signature_background_color", 0xFF0000FF).commit();
        // The same activity is paused and resumed, not recreated, so the screen must read the
        // preferences again in its resume path. sign_pos 2 must show top_right_vertical, and the
        // font style row previews the signature text.
        controller.pause().resume();
        assertEquals("Ann Lee", text(R.id.txt_signature_value));
        assertEquals("Ann Lee", text(R.id.txt_font_style_value));
        assertEquals("18", text(R.id.txt_font_value));
        assertEquals(activity.getString(R.string.top_right_vertical), text(R.id.txt_position_value));
        // The font colour is applied as the text colour of its value view. The background colour
        // is the fill of a GradientDrawable behind the background value view.
        assertEquals(0xFF00FF00, textView(R.id.txt_color_value).getCurrentTextColor());
        GradientDrawable swatch = (GradientDrawable) textView(R.id.txt_background_value).getBackground();
        assertEquals(0xFF0000FF, swatch.getColor().getDefaultColor());
    }

    @Test
    public void rowsOpenTheirEditorsWhileOnAndOnlyHintWhileOff() {
        open(1);
        // A selection of -1 means the intent carries no "selection" extra. Both colour rows open
        // Activity_Color: font colour with selection 1, background colour with 4.
        assertOpens(R.id.linear_signature, Activity_AddSignature.class, -1);
        assertOpens(R.id.linear_font_size, Activity_FontSize.class, 1);
        assertOpens(R.id.linear_font_style, Activity_FontStyle.class, 1);
        assertOpens(R.id.linear_font_color, Activity_Color.class, 1);
        assertOpens(R.id.linear_background_color, Activity_Color.class, 4);
        assertOpens(R.id.linear_stamp_position, Activity_Position.class, 1);
        // This turns the stamp off. After that, no row may start an activity, and the first click
        // must show the turn_toggle_sign hint.
        click(R.id.switch_on_off);
        assertOnlyHint(R.string.turn_toggle_sign, R.id.linear_signature, R.id.linear_font_size,
                R.id.linear_font_style, R.id.linear_font_color, R.id.linear_background_color,
                R.id.linear_stamp_position);
    }
}
