/*
 * Checks font downloads on the font style screen under Robolectric. Tapping a row fetches the font
 * over HTTP into the app's files/font folder, and only a finished download can be chosen and
 * saved. The first test serves real font files with FontServer, the second an empty folder, and
 * the third a JDK HttpServer whose reply ends early. tapAndWait polls the main looper until the
 * row's progress bar hides.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import fontserver.FontServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_FontStyleTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private Activity_FontStyle open() {
        Intent intent = new Intent().putExtra("selection", 2);
        return Robolectric.buildActivity(Activity_FontStyle.class, intent).setup().get();
    }

    // Taps a font row and waits until its download has ended (the progress bar is hidden again).
    private void tapAndWait(Activity_FontStyle activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Polls every 20 ms for up to 10 seconds; on timeout it returns anyway, so the following
        // asserts fail instead of hanging the run.
        long end = SystemClock.uptimeMillis() + 10000;
        View progress;
        do {
            Thread.sleep(20);
            // Idling between sleeps lets results posted to the main thread update the row before
            // its progress bar is checked.
            shadowOf(Looper.getMainLooper()).idle();
            progress = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.font_progress);
        } while (progress.getVisibility() == View.VISIBLE && SystemClock.uptimeMillis() < end);
    }

    @Test
    public void fontIsDownloadedFromTheFontServerAndDoneStoresIt() throws Exception {
        // The expected bytes come straight from the served file, so the saved copy must match it
        // byte for byte.
        byte[] font = Files.readAllBytes(new File(FontServer.FOLDER, "dejavusans.ttf").toPath());
        try (FontServer server = new FontServer(FontServer.FOLDER)) {
            Activity_FontStyle activity = open();
            tapAndWait(activity, 1);

            assertArrayEquals(font, Files.readAllBytes(new File(activity.getFilesDir(), "font/dejavusans.ttf").toPath()));
            activity.findViewById(R.id.toolbar_done).performClick();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Done stores the file name under location_font and sets header_show to Changed.
            assertEquals("dejavusans.ttf", prefs.getString("location_font", null));
            assertEquals("Changed", prefs.getString("header_show", null));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void failedDownloadIsNotChosen() throws Exception {
        // the stand-in serving an empty folder answers 404
        try (FontServer server = new FontServer(served.getRoot())) {
            Activity_FontStyle activity = open();
            tapAndWait(activity, 2);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Neither a pending choice nor a partial file remains after the failed request.
            assertFalse(prefs.contains("location_font_new"));
            assertFalse(new File(activity.getFilesDir(), "font/dejavuserif.ttf").exists());
        }
    }

    @Test
    public void downloadCutShortIsNotChosenAndLeavesNoFile() throws Exception {
        // a server that announces 1000 bytes and drops the connection after 10
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        // The handler answers any path under /apps/fonts/ on loopback port 80; a backlog of 0 lets
        // the system pick its default.
        server.createContext("/apps/fonts/", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            // Closing here ends the body 990 bytes short of the announced 1000.
            exchange.close();
        });
        server.start();
        try {
            Activity_FontStyle activity = open();
            tapAndWait(activity, 2);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            assertFalse(prefs.contains("location_font_new"));
            assertFalse(new File(activity.getFilesDir(), "font/dejavuserif.ttf").exists());
        } finally {
            // stop(0) frees port 80 at once, even when an assert above has failed.
            server.stop(0);
        }
    }
}
