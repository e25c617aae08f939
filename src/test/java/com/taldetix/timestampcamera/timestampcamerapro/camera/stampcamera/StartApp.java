/*
 * Drives the packaged app through its screens under Robolectric, starting at the activity the
 * manifest marks as launcher, and saves each screen it reaches as a numbered PNG. start keeps a
 * FontServer open while walk runs. walk prepares permissions, a back camera and camcorder
 * profiles, then chains three helpers. open builds and shows an activity and calls shoot. follow
 * taps a view and opens whatever intent that tap queued. waitForNext polls for an intent. Each
 * activity they return becomes the source of the next step. The shots counter is shared by every
 * shoot call and fixes the order of the PNG files.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import fontserver.FontServer;

/**
 * The app's start on its host here, Robolectric: the launcher activity of the manifest, then each
 * activity it starts, as a user taps through them, with a PNG of each screen in target/screens/.
 * The font server stand-in (stubs/fontserver) runs meanwhile, and the date stamp's font screen
 * downloads and chooses one of its fonts.
 * Not a test of the default run; README: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Running count of screenshots; shoot increments it before formatting the name, so the first
     * file is numbered 01 and the file names sort in capture order.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // try-with-resources closes the font server when walk returns or throws, so the font
        // download checked in chooseFont happens while the server is up.
        try (FontServer fontServer = new FontServer(FontServer.FOLDER)) {
            walk();
        }
    }

    private void walk() throws Exception {
        // shoot writes into this folder with FileOutputStream, which fails if the folder is
        // absent; mkdirs creates any parents and just returns false when the folder already
        // exists.
        new File("target/screens").mkdirs();
        // Granted through the application shadow, so permission checks made by the activities
        // report these permissions as granted without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers a single back-facing camera under id 0, the id the camcorder profiles below
        // are added for.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Each of the four qualities gets the same profile for camera 0: duration 30, MPEG-4 with
        // H.264 at 2,000,000 bps, 30 fps, 640x480, and AAC audio at 96000 bps, 44100 Hz, one
        // channel.
        for (int quality : new int[] {CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH,
                CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P}) {
            ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(30, quality,
                    MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 640, 480,
                    MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        }

        // Asks for MAIN/LAUNCHER, limited to this package, so the walk begins at whatever activity
        // the manifest declares as launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when nothing matches, and the next line then throws a
        // NullPointerException that fails the run.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // setClassName makes the component explicit, which open needs because it loads the class
        // from getComponent().
        Activity splash = open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // waitForNext polls for up to about ten seconds for the activity the splash screen starts;
        // if none comes it returns null and open throws.
        Activity start = open(waitForNext(splash));
        // follow returns the activity the tap opened, or the same one if nothing started, so
        // camera is whatever screen mBtn1 leads to.
        Activity camera = follow(start, R.id.mBtn1);
        follow(camera, R.id.folder_linear);
        // With the storage permission the position screen reads the wallpaper, which Robolectric's
        // SDK 35 wallpaper shadow cannot load (android.app.wallpaper.WallpaperDescription is missing).
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity settings = follow(camera, R.id.img_home);
        // Every stamp row opens its own stamp screen; each editor id is tried on it, and ids that
        // screen lacks are skipped by the null check.
        for (int row : new int[] {R.id.rel_date_time, R.id.rel_signature, R.id.rel_location, R.id.rel_watermark}) {
            Activity stamp = follow(settings, row);
            for (int editor : new int[] {R.id.linear_location_format, R.id.linear_signature, R.id.linear_font_size,
                    R.id.linear_font_style, R.id.linear_font_color, R.id.linear_background_color,
                    R.id.linear_stamp_position, R.id.linear_logo_upload, R.id.linear_stamp_size,
                    R.id.linear_stamp_transparency}) {
                if (stamp.findViewById(editor) != null) {
                    Activity screen = follow(stamp, editor);
                    // Only the date-time stamp's font style screen downloads a font, picking list
                    // position 3.
                    if (row == R.id.rel_date_time && editor == R.id.linear_font_style) {
                        chooseFont(screen, 3);
                    }
                }
            }
        }
        follow(settings, R.id.rel_send_error);
        follow(settings, R.id.rel_my_collection);
        follow(settings, R.id.rel_language);
        // The activity started in response to back on the start screen is opened and shot; if none
        // starts, open gets null and throws.
        start.onBackPressed();
        open(shadowOf(start).getNextStartedActivity());
    }

    /** Taps the view (or the control around it) and opens the activity that the tap starts. */
    private Activity follow(Activity from, int viewId) throws Exception {
        View view = from.findViewById(viewId);
        // Some ids name a label inside a clickable row; when the view has no listener, the click
        // goes to its direct parent, one level up only.
        if (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs work the click posted to the main looper, so an activity started from a
        // posted task is recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // When the tap starts nothing, from is returned and no new screenshot is taken.
        return next == null ? from : open(next);
    }

    /** Taps a font that is not downloaded yet, waits until it has arrived, shoots the screen, taps Done. */
    private void chooseFont(Activity screen, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view_single_item);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        long end = SystemClock.uptimeMillis() + 10000;
        // Sleeping 20 ms lets the download progress off the main thread, and idling delivers its
        // results; the loop stops when font_progress is hidden or after 10,000 ms.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.font_progress)
                .getVisibility() == View.VISIBLE && SystemClock.uptimeMillis() < end);
        // The font's file name is the font_name_array entry at the same position; the same name is
        // used in FontServer.FOLDER and under files/font/.
        String name = screen.getResources().getStringArray(R.array.font_name_array)[position];
        assertArrayEquals(Files.readAllBytes(new File(FontServer.FOLDER, name).toPath()),
                Files.readAllBytes(new File(screen.getFilesDir(), "font/" + name).toPath()));
        shoot(screen);
        screen.findViewById(R.id.toolbar_done).performClick();
        // Done stores the chosen file name under font_face_date.
        assertEquals(name, PreferenceManager.getDefaultSharedPreferences(screen).getString("font_face_date", null));
    }

    private Intent waitForNext(Activity from) throws Exception {
        Intent next = null;
        // At most 200 tries, 50 ms apart, about ten seconds; returns null if nothing was started.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    private Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Flushes work posted during creation so the screenshot shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        shoot(activity);
        return activity;
    }

    private void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720x1280 px is 360x640 dp at xhdpi's factor of 2 from the Config qualifiers, so the
        // bitmap matches the configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third capture of a class named X becomes target/screens/03_X.png.
        String name = String.format("target/screens/%02d_%s.png", ++shots, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(name)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name);
    }
}
