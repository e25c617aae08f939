/*
 * Runs MainActivity under Robolectric against a faked host with two cameras and checks the camera
 * screen end to end: stamped pictures and copied videos saved to the preference folder or to an SD
 * card document tree, live stamps, filters, flash, white balance, the settings popup, location,
 * share, review and update prompts, permissions and orientation. setUp grants permissions,
 * registers the cameras and their camcorder profiles, points "folder_name" at a files-dir folder
 * and resets static state. Each test writes its own preferences before open(), which builds the
 * activity and waits for the camera. Captures are fed by building library result objects through
 * reflection and calling CameraEventListener directly. waitFor polls for the outcome because
 * saving runs off the main thread.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.filter.Filters;
import com.otaliastudios.cameraview.size.Size;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Folder;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.camera.ui.handlers.LocationSettingsSuccessListener;
import app.display.util.FolderPaths;
import app.camera.ui.handlers.ReviewInfoListener;
import app.util.CameraKeys;

/**
 * NATIVE graphics gives real bitmap pixels, JPEG compression and decoding. stamped() and the Exif
 * checks read these from the saved files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * This is the folder under the app's external files dir that "folder_name" points at. saved()
     * lists it to find what a capture wrote.
     */
    private File folder;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Camera, audio and storage permissions are granted up front. The denial path is driven
        // separately by calling onRequestPermissionsResult in
        // deniedPermissionsShowTheSettingsDialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera id 0 gets facing 0, which is CAMERA_FACING_BACK, and id 1 gets facing 1, which is
        // FRONT. Each camera gets low, high, 480p and 720p profiles, all 640x480 H.264 in MPEG-4
        // with AAC audio, so video mode finds a profile for either facing.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            for (int q : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_480P,
                    CamcorderProfile.QUALITY_720P}) {
                ShadowCamcorderProfile.addProfile(id, q, ShadowCamcorderProfile.createProfile(30, q, MediaRecorder.OutputFormat.MPEG_4,
                        MediaRecorder.VideoEncoder.H264, 2_000_000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
            }
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        folder = new File(app.getExternalFilesDir(null), "photos");
        // Saving to the SD card is turned off and so is the logo stamp, so only the tests that
        // turn them on see them. The location tests set "is_custom" to false before opening.
        prefs.edit().putString("folder_name", folder.getAbsolutePath()).putBoolean("is_sd_card_storage", false)
                .putBoolean("islogostamp", false).putBoolean("is_custom", true).commit();
        // process-wide state of earlier tests
        AdConfig.isSessionStarted = true;
        // Static fields outlive a test in the same process, so they are reset here.
        // isSessionStarted starts true, and only the review test sets it false so that a launch is
        // counted as a session.
        AdConfig.settingsClickCount = 0;
        // Clearing the singleton keeps the fake manager installed by the update test from reaching
        // other tests.
        UpdateManager.instance = null;
        MainActivity.permissionDialogShown = 0;
    }

    @After
    public void tearDown() {
        // controller is still null when a test fails before open(). Otherwise the last activity
        // built is driven through pause, stop and destroy.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The camera opens asynchronously. The loop polls up to 50 times at 50 ms, about 2.5 s,
        // idling the main looper each round so callbacks posted there can run before cameraReady
        // is read.
        for (int i = 0; i < 50 && !activity.cameraReady; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("camera opened", activity.cameraReady && activity.cameraView.isOpened());
        return activity;
    }

    private static void press(android.app.Dialog dialog, int which) {
        // The share dialog is an androidx AlertDialog and the permission dialog is a platform one,
        // so the button is looked up on whichever type was passed. Idling afterwards runs anything
        // the click posted.
        View button = dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs handlers and animations the click posted, before the test
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    // Waits for work that the app runs on other threads (bitmap decoding, saving, timers).
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The loop allows up to 100 rounds of 50 ms, about 5 s. The final assert turns a timeout
        // into a test failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    // A PictureResult or VideoResult as the camera engine builds it, from its Stub's fields.
    private static <T> T result(Class<?> resultClass, Object... fields) throws Exception {
        // The library builds results from a nested Stub class with public fields, through
        // non-public constructors, so reflection opens both. fields alternates names and values,
        // e.g. "data", jpeg, "size", size; an odd count throws ArrayIndexOutOfBoundsException.
        Class<?> stubClass = Class.forName(resultClass.getName() + "$Stub");
        Constructor<?> stubConstructor = stubClass.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        Object stub = stubConstructor.newInstance();
        for (int i = 0; i < fields.length; i += 2) {
            stubClass.getField((String) fields[i]).set(stub, fields[i + 1]);
        }
        Constructor<?> constructor = resultClass.getDeclaredConstructor(stubClass);
        constructor.setAccessible(true);
        @SuppressWarnings("unchecked") T result = (T) constructor.newInstance(stub);
        return result;
    }

    private File[] saved(String prefix) {
        // listFiles returns null while the folder does not exist yet. An empty array lets waitFor
        // compare lengths from the start.
        File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix));
        return files == null ? new File[0] : files;
    }

    // A grey 400x300 JPEG with a camera make in its Exif, as the camera would hand it over.
    private byte[] cameraJpeg() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Grey has equal red and green in every pixel, which stamped() relies on. Quality 100
        // keeps JPEG noise on it small.
        bitmap.eraseColor(Color.GRAY);
        File file = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The make is written after compressing, since Bitmap.compress writes no such tag. It lets
        // a test see whether Exif survives stamping and saving.
        exif.setAttribute(ExifInterface.TAG_MAKE, "TestMake");
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    private Bitmap takePicture() throws Exception {
        byte[] jpeg = cameraJpeg();
        PictureResult result = result(PictureResult.class, "data", jpeg, "size", new Size(400, 300));
        activity.new CameraEventListener().onPictureTaken(result);
        // This waits for exactly one Img_ file, so it assumes the folder held none before. It then
        // waits until a scan was requested for that path. The name must read Img_, 8 digits,
        // underscore, 6 digits, .jpg.
        waitFor(() -> saved("Img_").length == 1);
        File photo = saved("Img_")[0];
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
        assertTrue(photo.getName().matches("Img_\\d{8}_\\d{6}\\.jpg"));
        return BitmapFactory.decodeFile(photo.getAbsolutePath());
    }

    // True when some pixel of the area differs clearly from the grey of the picture.
    private static boolean stamped(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pixel = bitmap.getPixel(x, y);
                // On grey, red minus green is 0, so the margin of 60 ignores JPEG noise but
                // catches coloured stamps. For example, red text at r=255, g=0 gives 255. Right
                // and bottom are exclusive; a pure white or black stamp would not count.
                if (Math.abs(Color.red(pixel) - Color.green(pixel)) > 60) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pictureIsSavedWithTheStampsAndTheExif() throws Exception {
        // These values are set before open() so the views are filled from them at start.
        prefs.edit().putString("singature", "Signed").putString("location_format", "Somewhere").putBoolean("islogostamp", true).commit();
        open();
        assertEquals("Signed", activity.signatureView.getText().toString());
        assertEquals("Somewhere", activity.locationView.getText().toString());
        Bitmap photo = takePicture();
        // The saved picture keeps its width of 400 for the 400x300 input, so the fixed rectangles
        // map to the corners: top strip y 0-50, bottom strip y 250-300, left half x 0-200, right
        // fifth x 320-400. The centre, x 100-300 by y 100-200, must stay grey.
        assertEquals(400, photo.getWidth());
        // date bottom left, signature top left, location bottom right (red text on grey), logo top right (the bundled red one)
        assertTrue(stamped(photo, 0, 250, 200, 300));
        assertTrue(stamped(photo, 0, 0, 200, 50));
        assertTrue(stamped(photo, 320, 250, 400, 300));
        assertTrue(stamped(photo, 320, 0, 400, 50));
        assertFalse(stamped(photo, 100, 100, 300, 200));
        // The camera's Exif make must reach the saved, stamped file.
        assertEquals("TestMake", new ExifInterface(saved("Img_")[0].getAbsolutePath()).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void aLogoFileThatIsNoImageIsStampedAsTheBundledLogo() throws Exception {
        // Three bytes that no image decoder accepts are written as "logo1". The top-right corner
        // must still get the bundled logo's red.
        Files.write(new File(app.getFilesDir(), "logo1").toPath(), new byte[]{1, 2, 3});
        prefs.edit().putBoolean("islogostamp", true).commit();
        open();
        assertTrue(stamped(takePicture(), 320, 0, 400, 50));
    }

    @Test
    public void signatureAndLocationAreStampedWithTheDateStampOff() throws Exception {
        // With the date stamp off, the bottom-left stays grey while the signature and location are
        // still drawn.
        prefs.edit().putBoolean("isdatestamp", false).commit();
        open();
        Bitmap photo = takePicture();
        assertFalse(stamped(photo, 0, 250, 200, 300));
        assertTrue(stamped(photo, 0, 0, 200, 50));
        assertTrue(stamped(photo, 320, 250, 400, 300));
    }

    @Test
    public void aFilteredPictureIsSavedWithoutStamps() throws Exception {
        // With a non-zero "filter_pos" stored, the picture is saved without any stamp, so the
        // whole 400x300 area stays grey.
        prefs.edit().putInt("filter_pos", 2).commit();
        open();
        Bitmap photo = takePicture();
        assertFalse(stamped(photo, 0, 0, 400, 300));
    }

    @Test
    public void liveDateStampIsRefreshedEverySecond() throws Exception {
        open();
        String shown = activity.dateView.getText().toString();
        // The expected text comes from the activity's own formatDateStamp(6), so the test does not
        // fix the date format.
        assertEquals(activity.formatDateStamp(6), shown);
        // Advancing the system clock by 5 s must make the refresh produce different text. That
        // text must again match a fresh formatDateStamp(6).
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        waitFor(() -> !activity.dateView.getText().toString().equals(shown));
        assertEquals(activity.formatDateStamp(6), activity.dateView.getText().toString());
    }

    // Robolectric's media scanner, noting the thread that asks for each scan.
    @Implements(MediaScannerConnection.class)
    public static class ScanThreads extends ShadowMediaScannerConnection {
        /**
         * A ConcurrentHashMap is used because scans can be requested from worker threads while the
         * test thread reads the map.
         */
        static final Map<String, Thread> threads = new ConcurrentHashMap<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) threads.put(path, Thread.currentThread());
            // The call is delegated so the base shadow still records the paths that
            // getSavedPaths() returns to waitFor.
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        }
    }

    @Test
    @Config(shadows = ScanThreads.class)
    public void videoModeRecordsWithTheTimerAndCopiesTheVideo() throws Exception {
        open();
        // linear_video switches the CameraView to VIDEO and tags videoButton "video". The same
        // click at the end switches back to PICTURE.
        click(R.id.linear_video);
        assertEquals(Mode.VIDEO, activity.cameraView.getMode());
        assertEquals("video", activity.videoButton.getTag());
        click(R.id.take_photo);
        assertTrue(activity.isRecording);
        assertEquals(View.GONE, activity.galleryButton.getVisibility());
        // 3.5 s of looper time runs the timer's ticks. The timer shows whole seconds, so 3500 ms
        // reads 00:00:03.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("00:00:03", activity.videoTimerView.getText().toString());
        click(R.id.take_photo);
        assertFalse(activity.isRecording);
        assertEquals(View.GONE, activity.videoTimerView.getVisibility());
        assertEquals(View.VISIBLE, activity.galleryButton.getVisibility());

        File video = new File(activity.getFilesDir(), "video.mp4");
        // No real recording happens, so 8 bytes (a box size, then "ftyp") stand for the recorded
        // file. The copy must have the same 8 bytes, and the source must be deleted afterwards.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        activity.new CameraEventListener().onVideoTaken(result(VideoResult.class, "file", video));
        waitFor(() -> saved("VID_").length == 1 && ShadowMediaScannerConnection.getSavedPaths().contains(saved("VID_")[0].getAbsolutePath()));
        assertEquals(8, saved("VID_")[0].length());
        // copied off the main thread, and the recording's own file is gone
        assertNotSame(Looper.getMainLooper().getThread(), ScanThreads.threads.get(saved("VID_")[0].getAbsolutePath()));
        waitFor(() -> !video.exists());

        click(R.id.linear_video);
        assertEquals(Mode.PICTURE, activity.cameraView.getMode());
    }

    @Test
    public void recordingHidesTheFilterModeAndSwitchControls() throws Exception {
        open();
        click(R.id.linear_video);
        click(R.id.take_photo);
        // isShown() is false when the view or any parent is hidden. So the filter, video-mode and
        // switch-camera controls must all be hidden during recording and shown again after it
        // stops.
        for (View control : new View[]{activity.filterLayout, activity.videoLayout, activity.switchCameraLayout}) {
            assertFalse(control.isShown());
        }
        click(R.id.take_photo);
        assertFalse(activity.isRecording);
        for (View control : new View[]{activity.filterLayout, activity.videoLayout, activity.switchCameraLayout}) {
            assertTrue(control.isShown());
        }
    }

    // Robolectric's host has one external volume; this one adds an SD card's files dir as the second.
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowContextWithCard extends ShadowContextImpl {
        /**
         * card is set by each test before open(). getExternalFilesDirs returns the primary dir
         * first and the card second, so the app sees two volumes.
         */
        static File card;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{getExternalFilesDir(type), card};
        }
    }

    @Test
    @Config(shadows = ShadowContextWithCard.class)
    public void withACardButNoChosenFolderPhotosStayOffTheCardAndTheHubSaysSo() throws Exception {
        // The stored false from setUp is removed so the app decides from the card and
        // "sd_card_path". With no tree stored, pictures still go to folder and a new settings
        // screen shows the SD card switch off.
        prefs.edit().remove("is_sd_card_storage").commit();
        File card = ShadowContextWithCard.card = ShadowEnvironment.addExternalDir("card");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        open();
        assertFalse(activity.isSdCardStorage());
        takePicture();
        assertFalse(Robolectric.buildActivity(Activity_Setting.class).setup().get().sdcardSwitch.isChecked());

        // Storing a tree URI is enough: isSdCardStorage() reads it on the same activity without
        // reopening, and a fresh settings screen shows the switch on.
        prefs.edit().putString("sd_card_path", "content://com.android.externalstorage.documents/tree/1234-5678%3A").commit();
        assertTrue(activity.isSdCardStorage());
        assertTrue(Robolectric.buildActivity(Activity_Setting.class).setup().get().sdcardSwitch.isChecked());
    }

    // The SD card's documents provider, as far as the camera uses it: a document that the camera
    // creates is a file of that name in the card folder.
    public static class CardDocuments extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Creating a document returns a URI under the given tree whose document id is the
            // display name, whatever method is asked. openFile maps that id to a file of the same
            // name in the card folder, so a created "Img_….jpg" lands as card/Img_….jpg. The other
            // operations return null or 0.
            Uri tree = extras.getParcelable(DocumentsContract.EXTRA_URI);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(tree,
                    extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(ShadowContextWithCard.card, DocumentsContract.getDocumentId(uri)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // Hands the camera listener a picture and waits until its save task has ended.
    private void takePictureOf(byte[] data) throws Exception {
        // A picture that can't be decoded writes nothing, so there is no file to wait for. Instead
        // the test waits until AsyncTask's pool has completed more tasks than before the capture,
        // then idles for any result posted back.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long before = pool.getCompletedTaskCount();
        activity.new CameraEventListener().onPictureTaken(result(PictureResult.class, "data", data, "size", new Size(400, 300)));
        waitFor(() -> pool.getCompletedTaskCount() > before);
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(shadows = ShadowContextWithCard.class)
    public void onTheCardAPhotoKeepsItsExifAndOneThatCantBeDecodedIsSkipped() throws Exception {
        File card = ShadowContextWithCard.card = ShadowEnvironment.addExternalDir("card");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        // The provider is registered under the tree URI's authority, so the app's
        // DocumentsContract calls on that tree reach CardDocuments.
        Robolectric.setupContentProvider(CardDocuments.class, "com.android.externalstorage.documents");
        prefs.edit().remove("is_sd_card_storage")
                .putString("sd_card_path", "content://com.android.externalstorage.documents/tree/1234-5678%3A").commit();
        open();
        assertTrue(activity.isSdCardStorage());

        takePictureOf(new byte[]{1, 2, 3});
        // The three undecodable bytes must leave no Img_ file on the card. A real JPEG must give
        // exactly one, with its Exif make kept.
        assertEquals(0, card.list((dir, name) -> name.startsWith("Img_")).length);

        takePictureOf(cameraJpeg());
        File[] photos = card.listFiles((dir, name) -> name.startsWith("Img_"));
        assertEquals(1, photos.length);
        assertEquals("TestMake", new ExifInterface(photos[0].getAbsolutePath()).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void locationStartsWhenTheSettingsCheckSucceedsBeforeTheCameraOpens() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        prefs.edit().putBoolean("is_custom", false).commit();
        open();
        // A null listeners field means location updates have not started. It is still null right
        // after open, because no settings check has succeeded yet.
        assertNull(activity.locationSupplier.listeners);
        // Clearing cameraReady makes the settings success look as if it came before the camera
        // opened, so updates must wait for onCameraOpened to start them.
        activity.cameraReady = false;
        new LocationSettingsSuccessListener(activity).onSuccess(null);
        assertNull(activity.locationSupplier.listeners);
        activity.new CameraEventListener().onCameraOpened(activity.cameraView.getCameraOptions());
        assertNotNull(activity.locationSupplier.listeners);
    }

    @Test
    public void galleryOpensTheNewestPhotoOrAsksForOne() throws Exception {
        open();
        click(R.id.img_gallery);
        // With no photo saved yet, the gallery button only shows this toast, and the text is
        // compared word for word.
        assertEquals("Plase first click photos", ShadowToast.getTextOfLatestToast());
        folder.mkdirs();
        File older = new File(folder, "Img_old.jpg");
        File newer = new File(folder, "Img_new.jpg");
        Files.write(older.toPath(), cameraJpeg());
        Files.write(newer.toPath(), cameraJpeg());
        // Modification times of 1,000,000 and 2,000,000 ms make "Img_new.jpg" the newest. Name
        // order would pick "Img_new" too, since 'n' sorts before 'o', so only the times decide
        // here.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        assertEquals(newer.getAbsolutePath(), activity.findLatestPhotoPath());
        click(R.id.img_gallery);
        // The REVIEW intent may be started after work posted by the click, so the test waits until
        // an intent is queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.android.camera.action.REVIEW", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void siteFoldersAreMadeAndFolderAndSettingsOpen() throws Exception {
        open();
        // open() must create the "Site 1" and "Site 2" folders under FolderPaths.baseDirectory.
        assertTrue(new File(FolderPaths.baseDirectory, "Site 1").isDirectory());
        assertTrue(new File(FolderPaths.baseDirectory, "Site 2").isDirectory());
        click(R.id.folder_linear);
        assertEquals(Activity_Folder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) activity.findViewById(R.id.img_home).getParent()).performClick();
        // settingsClickCount starts at 0 from setUp, and both the first and the second click on
        // the home row must start Activity_Setting.
        assertEquals(Activity_Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) activity.findViewById(R.id.img_home).getParent()).performClick();
        assertEquals(Activity_Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterTabsApplyTheFilterAndTheSavedOneAtStart() throws Exception {
        open();
        click(R.id.linear_filter);
        assertEquals(View.VISIBLE, activity.filterTabs.getVisibility());
        // There is one tab per Filters value. Tab 17 must be stored as "filter_pos" and applied as
        // the SEPIA filter, compared by class since a new filter instance differs.
        assertEquals(Filters.values().length, activity.filterTabs.getTabCount());
        activity.filterTabs.getTabAt(17).select();
        assertEquals(17, prefs.getInt("filter_pos", 0));
        assertEquals(Filters.SEPIA.newInstance().getClass(), activity.cameraView.getFilter().getClass());
        // The activity is rebuilt; the new controller replaces the old one, which tearDown then
        // closes. The stored index 17 must be applied again at start.
        controller.pause().stop().destroy();
        open();
        assertEquals(17, activity.filterIndex);
        assertEquals(Filters.SEPIA.newInstance().getClass(), activity.cameraView.getFilter().getClass());
    }

    @Test
    public void flashCyclesThroughTheCameraModes() throws Exception {
        open();
        // The flash modes come from the camera options in this order. Each click moves to the next
        // index and stores it under the back camera's key: 0 to 1 (ON), then 2 (AUTO), then back
        // to 0 (OFF).
        assertEquals(Arrays.asList(Flash.OFF, Flash.ON, Flash.AUTO), activity.flashModes);
        click(R.id.linear_flash);
        assertEquals(1, prefs.getInt(CameraKeys.flashKey(Facing.BACK), 0));
        assertEquals(Flash.ON, activity.cameraView.getFlash());
        click(R.id.linear_flash);
        assertEquals(Flash.AUTO, activity.cameraView.getFlash());
        click(R.id.linear_flash);
        assertEquals(Flash.OFF, activity.cameraView.getFlash());
        // The default of -1 makes sure a 0 was actually written after the wrap.
        assertEquals(0, prefs.getInt(CameraKeys.flashKey(Facing.BACK), -1));
    }

    @Test
    public void switchCameraTogglesTheFacingButNotWhileRecording() throws Exception {
        open();
        click(R.id.linear_switch_camera);
        assertEquals(Facing.FRONT, activity.cameraView.getFacing());
        // isRecording is set directly, and a switch click while it is true must leave the facing
        // at FRONT.
        activity.isRecording = true;
        click(R.id.linear_switch_camera);
        assertEquals(Facing.FRONT, activity.cameraView.getFacing());
    }

    // Lays out a popup's content, as the window would.
    private static void layout(PopupWindow popup) {
        View content = popup.getContentView();
        // Robolectric does not lay out the popup's window, so the content is measured at up to
        // 1000x2000 and laid out at its measured size. That lets the RecyclerView bind its rows.
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, which is
        // why the list is measured and laid out first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.li_camera_main_lay).performClick();
    }

    @Test
    public void whiteBalancePopupStoresAndAppliesTheChoice() throws Exception {
        // the back camera's parameters, which the app's camera opens with
        Camera camera = Camera.open(0);
        // The string lists daylight before auto, but the app's list puts AUTO first. Row 1 is
        // therefore DAYLIGHT.
        camera.getParameters().set("whitebalance-values", "daylight,auto");
        camera.release();
        open();
        assertEquals(Arrays.asList(WhiteBalance.AUTO, WhiteBalance.DAYLIGHT), activity.whiteBalanceModes);
        click(R.id.white_balance_linear);
        assertTrue(activity.whiteBalancePopupWindow.isShowing());
        layout(activity.whiteBalancePopupWindow);
        clickRow(activity.whiteBalancePopupWindow.getContentView().findViewById(R.id.white_balance_recyclerView), 1);
        // The choice is stored by enum name under the back camera's key. The camera view applies
        // it later, hence the waitFor.
        assertEquals("DAYLIGHT", prefs.getString(CameraKeys.whiteBalanceKey(Facing.BACK), null));
        waitFor(() -> activity.cameraView.getWhiteBalance() == WhiteBalance.DAYLIGHT);
    }

    @Test
    public void settingsPopupSetsRatioGridAndSound() throws Exception {
        open();
        click(R.id.ratio_linear);
        PopupWindow popup = activity.settingsPopupWindow;
        assertTrue(popup.isShowing());
        layout(popup);
        View content = popup.getContentView();
        RecyclerView list = content.findViewById(R.id.grid_recyclerView);
        TabLayout tabs = content.findViewById(R.id.tabSettings);
        // The ratio tab has three rows. Row 2 stores index 2 under the position key and "800 600"
        // under "ratio_key_BACK".
        assertEquals(3, list.getAdapter().getItemCount());
        clickRow(list, 2);
        assertEquals(2, prefs.getInt(CameraKeys.positionKey(Facing.BACK), 0));
        assertEquals("800 600", prefs.getString("ratio_key_BACK", null));
        ViewGroup.LayoutParams params = activity.cameraView.getLayoutParams();
        // 800x600 is 4:3 wide, so the preview is 3:4 of the screen's width
        assertEquals(activity.screenWidth * 3 / 4, params.height);

        tabs.getTabAt(1).select();
        // The grid tab reuses the same list with one row per Grid value. Row 1 stores "GRID_POS" 1
        // and sets DRAW_3X3.
        assertEquals(Grid.values().length, list.getAdapter().getItemCount());
        clickRow(list, 1);
        assertEquals(1, prefs.getInt("GRID_POS", 0));
        assertEquals(Grid.DRAW_3X3, activity.cameraView.getGrid());

        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, content.findViewById(R.id.liSound).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.img_check_on).getVisibility());
        // Turning sound off stores false under "is_play_sound", turns off camera sounds and moves
        // the check mark. The popup must then close within 100 ms of looper time.
        content.findViewById(R.id.rel_sound_off).performClick();
        assertFalse(prefs.getBoolean("is_play_sound", true));
        assertFalse(activity.cameraView.getPlaySounds());
        assertEquals(View.VISIBLE, content.findViewById(R.id.img_check_off).getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
    }

    @Test
    public void aLocationFixShowsInTheStamp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only latitude and longitude are enabled, so the stamp text is the coordinates alone.
        prefs.edit().putBoolean("is_custom", false).putBoolean("is_area", false).putBoolean("is_city", false)
                .putBoolean("is_state", false).putBoolean("is_country", false).putBoolean("is_lat_long_1", true).commit();
        open();
        // A successful settings check starts location updates on the already open camera, so the
        // simulated fix below is delivered.
        new LocationSettingsSuccessListener(activity).onSuccess(null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(-45.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // 12.5 becomes "12.5° N" and -45.25 becomes "45.25° W": the sign turns into the hemisphere
        // letter. The same text is also stored as "location_format".
        assertEquals("12.5° N 45.25° W", activity.locationView.getText().toString());
        assertEquals("12.5° N 45.25° W", prefs.getString("location_format", null));
        click(R.id.take_photo);
        // Taking a picture hands the fix to the camera view, so the capture carries the latitude.
        assertEquals(12.5, activity.cameraView.getLocation().getLatitude(), 0.0);
    }

    @Test
    public void shareDialogOnEveryFifthLaunchUntilShared() throws Exception {
        // With "appCount" at 4 stored, this launch shows the share dialog. Pressing share stores
        // "share" true and starts a chooser intent.
        prefs.edit().putInt("appCount", 4).commit();
        open();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("share", false));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        controller.pause().stop().destroy();
        // The dialog record is cleared, so a null latest dialog proves this launch showed none. At
        // "appCount" 9 a dialog would show again, as the next test shows, but "share" true stops
        // it.
        ShadowDialog.reset();
        prefs.edit().putInt("appCount", 9).commit();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareDialogNeverAndLater() throws Exception {
        prefs.edit().putInt("appCount", 4).commit();
        open();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button only closes the dialog, so "share" stays false and the dialog comes
        // back at "appCount" 9. The negative button stores "share" true, which ends the prompts.
        press(dialog, android.content.DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("share", false));
        controller.pause().stop().destroy();
        prefs.edit().putInt("appCount", 9).commit();
        open();
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        press(dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("share", false));
    }

    @Test
    public void reviewIsAskedOnTheSeventhSessionAndThenNeverAgain() throws Exception {
        AdConfig.isSessionStarted = false;
        prefs.edit().putInt("session_num", 6).commit();
        open();
        // With session counting on, the stored 6 must be reset to 0 by this launch.
        assertEquals(0, prefs.getInt("session_num", -1));
        // The fake review manager completes the flow, and ReviewInfoListener must then store
        // "show_never" true and "newession" 10.
        activity.reviewManager = new FakeReviewManager(activity);
        activity.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(activity));
        waitFor(() -> prefs.getBoolean("show_never", false));
        assertEquals(10, prefs.getInt("newession", 0));
    }

    @Test
    public void updateCheckStartsTheFlexibleUpdateFlow() throws Exception {
        // A plain Activity hosts the UpdateManager, so it can be built before MainActivity exists.
        // The fake reports an available update with version code 2.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FakeAppUpdateManager fake = new FakeAppUpdateManager(host);
        fake.setUpdateAvailable(2);
        UpdateManager manager = new UpdateManager(host);
        manager.appUpdateManager = fake;
        manager.appUpdateInfoTask = fake.getAppUpdateInfo();
        // Installing the manager as the singleton before open() makes MainActivity use the fake.
        // updateType 0 is AppUpdateType.FLEXIBLE.
        UpdateManager.instance = manager;
        open();
        waitFor(fake::isConfirmationDialogVisible);
        assertEquals(0, manager.updateType);
    }

    @Test
    public void deniedPermissionsShowTheSettingsDialog() throws Exception {
        open();
        // Request code 16 with a result of -1, which is PERMISSION_DENIED, must show
        // permissionDialog.
        activity.onRequestPermissionsResult(16, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        android.app.AlertDialog dialog = activity.permissionDialog;
        assertTrue(dialog.isShowing());
        press(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The positive button opens the app details settings with a package URI whose
        // scheme-specific part is this package name.
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void compassAndDeviceTurnTheIconsAndTheStamps() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        // The magnetic field sensor lets the compass monitor register its listener, which the
        // assert then finds.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        prefs.edit().putBoolean("preference_show_geo_direction", true).commit();
        open();
        assertTrue(shadowOf(sensors).hasListener(activity.compassMonitor.sensorListener));
        activity.orientationListener.onOrientationChanged(90);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A device orientation of 90 gives rotationDegrees 270, i.e. 360 - 90. The shutter
        // animates to -90, hence the added 360 and the 500 ms of looper time.
        assertEquals(270, activity.rotationDegrees);
        assertEquals(270f, activity.shutterButton.getRotation() + 360f, 0.5f);
        assertEquals(270f, activity.previewLayout.getRotation(), 0f);
        // The preview layout is turned by a quarter turn, which swaps its axes, so its height
        // takes the camera view's width.
        assertEquals(activity.cameraView.getWidth(), activity.previewLayout.getLayoutParams().height);
    }
}
