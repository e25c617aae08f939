/*
 * Tests the splash screen, which leads to Activity_Start after its network request either answers
 * or fails. When the device is offline, it instead shows a dialog whose OK button closes the app
 * without starting anything.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.listeners.SplashResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Activity_SplashTest {

    // The request's fallback host points at this machine (src/test/resources/hosts), where nothing
    // answers, so the request fails.
    @Test
    public void aFailedRequestMovesOnToTheStartScreen() throws Exception {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        Intent next = null;
        // The failure arrives asynchronously. The loop polls for up to 200 rounds of 50 ms, about
        // 10 seconds, idling the main looper each time so posted work runs.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If nothing started in time, next is null and this line throws, which fails the test.
        assertEquals(Activity_Start.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAnswerMovesOnAfterTheDelay() {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Feeds an empty JSON answer straight to the listener, as if the request had succeeded.
        new SplashResponseListener(splash).onResponse("{}");
        // The next screen is not started at once, only after a delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the looper's clock by one second is enough for the delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Activity_Start.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheDialogsOkClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is set before the activity is built, so the connectivity check during creation
        // already sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // OK finishes the splash screen without starting the start screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
