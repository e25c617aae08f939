/*
 * Robolectric tests for the logo stamp screen, shown as screen 3. They check that the switch and
 * its row write "islogostamp". They check that stored size, transparency and placement appear on
 * the rows, that the logo shown is the file in the slot "logopos" selects, and that values are
 * read again on resume. They also check that each row opens its editor while on and only hints
 * while off.
 */
package app.signature.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoTransparency;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_SelectLogo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.component.RoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LogoFragmentTest extends StampScreenTest {

    @Test
    public void switchStoresTheLogoStampFlag() {
        open(3);
        click(R.id.relative_toggle);
        assertFalse(prefs.getBoolean("islogostamp", true));
        assertEquals(activity.getString(R.string.stamp_off), text(R.id.text_stamp_toggle));
        click(R.id.switch_on_off);
        assertTrue(prefs.getBoolean("islogostamp", false));
    }

    @Test
    public void showsTheStoredValuesAndTheLogoOfItsSlot() throws IOException {
        // a tall logo in slot 2 (the bundled one is square)
        ImageIO.write(new BufferedImage(20, 40, BufferedImage.TYPE_INT_ARGB), "png", new File(context.getFilesDir(), "logo2"));
        // the placement (logo_pos) is named, not the file slot (logopos)
        prefs.edit().putInt("logosize", 40).putInt("logotransp", 60).putInt("logopos", 2).putInt("logo_pos", 9).commit();
        // The screen is opened only after the logo file and the preferences are in place, so it
        // reads them as it starts.
        open(3);
        // Size and transparency are shown as the number followed by the percentage_sign string,
        // giving 40 and 60 here.
        assertEquals("40" + activity.getString(R.string.percentage_sign), text(R.id.txt_stamp_size_value));
        assertEquals("60" + activity.getString(R.string.percentage_sign), text(R.id.txt_stamp_transparency_value));
        assertEquals(activity.getString(R.string.center_vertical), text(R.id.txt_position_value));
        RoundImageView image = activity.findViewById(R.id.imageview_upload_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Only the ratio is checked, since the shown bitmap may be scaled: a height of twice the
        // width proves the 20 by 40 file in slot 2 was loaded, not the square bundled logo.
        assertEquals(2 * shown.getWidth(), shown.getHeight());

        prefs.edit().putInt("logosize", 25).commit();
        // The pause and resume make the screen read the size again, so the row changes from 40 to
        // 25.
        controller.pause().resume();
        assertEquals("25" + activity.getString(R.string.percentage_sign), text(R.id.txt_stamp_size_value));
    }

    @Test
    public void rowsOpenTheirEditorsWhileOnAndOnlyHintWhileOff() {
        open(3);
        // Upload, size and transparency are checked with -1, and position with 2.
        assertOpens(R.id.linear_logo_upload, Activity_SelectLogo.class, -1);
        assertOpens(R.id.linear_stamp_size, Activity_LogoSize.class, -1);
        assertOpens(R.id.linear_stamp_transparency, Activity_LogoTransparency.class, -1);
        assertOpens(R.id.linear_stamp_position, Activity_Position.class, 2);
        // Once the switch is off, all four rows only show the turn_toggle_logo hint.
        click(R.id.switch_on_off);
        assertOnlyHint(R.string.turn_toggle_logo, R.id.linear_logo_upload, R.id.linear_stamp_size,
                R.id.linear_stamp_transparency, R.id.linear_stamp_position);
    }
}
