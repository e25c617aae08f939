/*
 * Tests "My collection" and its photo viewer over the folder AppUtils.cameraDirectory. Before each
 * test the folder is rebuilt with three photos of set modification times, a video file and a
 * directory whose name ends in ".jpg". The grid must list only the photos, newest first, in
 * AppUtils.pathList. An empty folder closes the screen. A tapped photo opens in a paged viewer
 * that can share it or delete it after confirmation.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.display.util.AppUtils;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** "My collection" and the photo viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class Activity_StampCollectionTest {
    File camera = new File(AppUtils.cameraDirectory);
    File oldest = new File(camera, "Img_1.jpg");
    File newest = new File(camera, "Img_2.jpg");
    /**
     * "middle" has the highest file number but the middle time, so the order must come from
     * modification times, not names.
     */
    File middle = new File(camera, "Img_3.png");

    @Before
    public void photos() throws Exception {
        // Clears files left by an earlier test, since the folder lies outside Robolectric's
        // per-test reset.
        ScreenTestUtil.deleteTree(camera);
        camera.mkdirs();
        // Times in milliseconds: oldest 1,000,000, newest 3,000,000, middle 2,000,000, giving the
        // order Img_2, Img_3, Img_1.
        long[] times = {1_000_000L, 3_000_000L, 2_000_000L};
        File[] files = {oldest, newest, middle};
        for (int i = 0; i < 3; i++) {
            // The third file is written as PNG and the others as JPEG, so both extensions must be
            // accepted.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), i == 2 ? "png" : "jpg", files[i]);
            files[i].setLastModified(times[i]);
        }
        ScreenTestUtil.writeFile(new File(camera, "VID_1.mp4"), 4_000_000L);
        // Neither the video nor this directory may appear; the count of 3 below shows both are
        // left out.
        new File(camera, "folder.jpg").mkdir();
    }

    /**
     * Taps grid item position and builds the viewer from the exact intent that the tap started.
     */
    Activity_GpsMapMyCollectionSingle openViewerAt(int position) {
        Activity_StampCollection collection = Robolectric.buildActivity(Activity_StampCollection.class).setup().get();
        GridView grid = collection.findViewById(R.id.gridView);
        // Calls performItemClick with a view taken from the adapter, so the grid's click listener
        // runs as for a real tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        Intent started = shadowOf(collection).getNextStartedActivity();
        assertEquals(Activity_GpsMapMyCollectionSingle.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_GpsMapMyCollectionSingle.class, started).setup().get();
    }

    @Test
    public void gridListsThePhotosNewestFirst() {
        Activity_StampCollection collection = Robolectric.buildActivity(Activity_StampCollection.class).setup().get();
        assertEquals(List.of(newest.getAbsolutePath(), middle.getAbsolutePath(), oldest.getAbsolutePath()), AppUtils.pathList);
        assertEquals(3, ((GridView) collection.findViewById(R.id.gridView)).getAdapter().getCount());
        assertFalse(collection.isFinishing());
    }

    @Test
    public void emptyCollectionCloses() {
        ScreenTestUtil.deleteTree(camera);
        // With no photos the screen finishes right after starting.
        assertTrue(Robolectric.buildActivity(Activity_StampCollection.class).setup().get().isFinishing());
    }

    @Test
    public void viewerShowsTheTappedPhotoAndPagesThroughAll() throws Exception {
        // Position 1 is the middle photo, so the pager must open on page 1 with all three pages
        // present.
        Activity_GpsMapMyCollectionSingle viewer = openViewerAt(1);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView page = viewer.imageViews.get(1);
        // The image loads asynchronously. The loop waits up to 200 rounds of 20 ms for the
        // drawable, idling the main looper each time.
        for (int i = 0; i < 200 && page.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(page.getDrawable());
        // The page's view must be attached to the pager itself, and so must page 2's view after
        // paging.
        assertTrue(page.getParent() == pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.imageViews.get(2).getParent() == pager);
    }

    @Test
    public void viewerSharesTheCurrentPhoto() {
        // As on a device, the camera folder lies in the external storage that the FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(camera.getParentFile().getParentFile().toPath());
        Activity_GpsMapMyCollectionSingle viewer = openViewerAt(2);
        viewer.findViewById(R.id.buttonShare).performClick();
        // Share starts a chooser that wraps a send intent.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text must end with the share link string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(viewer.getString(R.string.share_link)));
    }

    @Test
    public void viewerDeletesTheCurrentPhotoOnlyAfterYes() {
        // Position 0 is the newest photo, so newest is the file that must be deleted.
        Activity_GpsMapMyCollectionSingle viewer = openViewerAt(0);
        viewer.findViewById(R.id.buttonDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering No keeps the file and leaves the viewer open.
        assertTrue(newest.exists());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.buttonDelete).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.alert_delete), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes deletes only the current photo, leaves the others in place and closes the viewer.
        assertFalse(newest.exists());
        assertTrue(middle.exists());
        assertTrue(viewer.isFinishing());
    }
}
