/*
 * Tests the error report screen. A message shorter than 12 characters after trimming gets a "too
 * short" snackbar. An accepted message sent while offline gets a "no internet" snackbar. Each
 * snackbar is found by its text in the window's decor view.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class Activity_SendErrorTest {

    /**
     * Idling the main looper after the Done click lets posted work run, including showing a
     * snackbar, before the view tree is searched.
     */
    View send(Activity_SendError activity, String message) {
        ((EditText) activity.findViewById(R.id.edittext_error_message)).setText(message);
        activity.findViewById(R.id.toolbar_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void messageOfTwelveCharactersIsAcceptedAShorterOneGetsTheSnackbar() {
        Activity_SendError activity = Robolectric.buildActivity(Activity_SendError.class).setup().get();
        String tooShort = activity.getString(R.string.txt_send_error_message);
        // "  bad crash  " has 13 characters but only 9 after trimming, and it is rejected, so the
        // length is checked on the trimmed text.
        assertNotNull(ScreenTestUtil.findText(send(activity, "  bad crash  "), tooShort));

        activity = Robolectric.buildActivity(Activity_SendError.class).setup().get();
        // Reports a connected Wi-Fi network, so an accepted message meets neither snackbar.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Trimmed, " crash on go! " is "crash on go!", exactly 12 characters, and it passes.
        View root = send(activity, " crash on go! ");
        assertNull(ScreenTestUtil.findText(root, tooShort));
        assertNull(ScreenTestUtil.findText(root, activity.getString(R.string.no_internet_desc)));
    }

    @Test
    public void acceptedMessageOfflineGetsTheNoInternetSnackbar() {
        Activity_SendError activity = Robolectric.buildActivity(Activity_SendError.class).setup().get();
        // No active network means the screen treats the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNotNull(ScreenTestUtil.findText(send(activity, "crash on go!"), activity.getString(R.string.no_internet_desc)));
    }
}
