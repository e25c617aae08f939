/*
 * Tests the logo picker screen. It shows logo files named "logo1", "logo2" and so on from the
 * app's files directory as recent slots. Tapping a slot and confirming stores the slot number
 * under "logopos". Back with an unsaved choice asks first. Uploading goes from a content chooser
 * (request 103) to uCrop (request 69). The cropped picture is then written as the next slot file,
 * and "logo_cur_pos" is advanced.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_SelectLogoTest {

    /**
     * Writes a real PNG of the given size in which every pixel has one colour, so that image
     * decoding works.
     */
    static File writePng(File file, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xFF2E7D32);
        // ImageIO.write returns false when it has no writer for the format, so a failed write
        // stops the test here rather than in a later check.
        assertTrue(ImageIO.write(img, "png", file));
        return file;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Two slot files exist before the activity starts, so exactly slots 1 and 2 have pictures.
     */
    private static Activity_SelectLogo open() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        writePng(new File(files, "logo1"), 20, 20);
        writePng(new File(files, "logo2"), 20, 20);
        return Robolectric.buildActivity(Activity_SelectLogo.class).setup().get();
    }

    @Test
    public void doneStoresTheTappedSlot() throws Exception {
        Activity_SelectLogo activity = open();
        ImageView slot2 = activity.findViewById(R.id.imageview_recent_image2);
        assertTrue(slot2.isShown());
        // Slot 3 has no file, so its view is not shown.
        assertFalse(activity.findViewById(R.id.imageview_recent_image3).isShown());

        activity.findViewById(R.id.framlayour_image_2).performClick();
        activity.findViewById(R.id.toolbar_done).performClick();

        // Tapping the frame of slot 2 and then Done stores 2.
        assertEquals(2, prefs().getInt("logopos", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAnUnsavedSlotAsksAndSaves() throws Exception {
        Activity_SelectLogo activity = open();
        activity.findViewById(R.id.framlayour_image_2).performClick();
        activity.findViewById(R.id.toolbar_back).performClick();
        // Back with an unsaved slot stops to ask instead of finishing.
        assertFalse(activity.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();

        assertEquals(2, prefs().getInt("logopos", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadCropsAndStoresThePictureInTheNextSlot() throws Exception {
        // The last used slot is 8, so the next stored picture must go to slot 1.
        prefs().edit().putInt("logo_cur_pos", 8).commit();
        Activity_SelectLogo activity = Robolectric.buildActivity(Activity_SelectLogo.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Keeps the drawable shown before the upload, so it can later be checked as replaced.
        Object builtIn = activity.uploadImageView.getDrawable();

        activity.findViewById(R.id.fab_change_watermark).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(103, picker.requestCode);
        // The started intent wraps the GET_CONTENT request inside EXTRA_INTENT, as a chooser does.
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());

        File cache = activity.getCacheDir();
        Uri picked = Uri.fromFile(writePng(new File(cache, "picked.png"), 64, 48));
        // Returning a picked file to request 103 makes the activity start the crop step.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop receives the picked URI under uCrop's input extra.
        assertEquals(picked, crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        // uCrop takes the app's request as it is
        assertFalse(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get().isFinishing());

        // A smaller PNG plays the cropped result, returned under uCrop's output extra.
        Uri cropped = Uri.fromFile(writePng(new File(cache, "SampleCropImage"), 30, 24));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", cropped));
        File slot1 = new File(activity.getFilesDir(), "logo1");
        // The slot file does not appear right after the result arrives. The loop idles the main
        // looper every 10 ms for up to 10 seconds until logo1 exists.
        long end = System.currentTimeMillis() + 10_000;
        while (!slot1.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // the decoded crop is stored as a PNG in slot 1 (after 8) and shown
        assertNotNull(ImageIO.read(slot1));
        assertEquals(1, prefs().getInt("logo_cur_pos", 0));
        // The static selected position also moves to the new slot.
        assertEquals(1, Activity_SelectLogo.selectedLogoPosition);
        // The view now shows a new drawable, not the one it had before.
        assertNotSame(builtIn, activity.uploadImageView.getDrawable());
    }
}
