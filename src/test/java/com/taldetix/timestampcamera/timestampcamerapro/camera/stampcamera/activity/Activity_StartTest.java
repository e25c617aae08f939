/*
 * Robolectric tests that build Activity_Start, tap its buttons or call its callbacks, and check
 * the result through the intents queued on its shadow and the default shared preferences. The
 * permission tests grant CAMERA_PERMISSIONS on the shadow application, because until then the
 * camera button only starts a permission request. The launch-count test resets
 * AdConfig.sessionStarted before each start that should count as a new process.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Activity_StartTest {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * The launch-count test seeds session_num and show_never in this store, then reads session_num
     * back after each start.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theCameraButtonOpensTheCameraOnceThePermissionsAreGranted() {
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        start.findViewById(R.id.mBtn1).performClick();
        // not granted yet: the permissions are asked for, and the camera does not open
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(start).getNextStartedActivity().getAction());
        assertNull(shadowOf(start).getNextStartedActivity());

        // With these held, the second tap queues MainActivity with no request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        start.findViewById(R.id.mBtn1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondTapBeforeThePermissionAnswerStillOpensTheCamera() {
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        start.findViewById(R.id.mBtn1).performClick();
        start.findViewById(R.id.mBtn1).performClick();
        // Runs any work posted to the main thread before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        int requestCode = shadowOf(start).getNextStartedActivityForResult().requestCode;
        // one request is open, and the camera does not open yet
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(start).getNextStartedActivity().getAction());
        assertNull(shadowOf(start).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        // Robolectric shows no permission dialog, so the answer is passed straight in with the
        // code of the recorded request.
        start.onRequestPermissionsResult(requestCode, CAMERA_PERMISSIONS, new int[]{0, 0, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePage() {
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        start.findViewById(R.id.mBtn2).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals("market://details?id=" + start.getPackageName(), intent.getDataString());
    }

    @Test
    public void launchesAreCountedOncePerProcessAndResetOnTheSixth() {
        // With the flag cleared, the next start counts as a new process.
        AdConfig.sessionStarted = false;
        prefs().edit().putInt("session_num", 4).commit();
        Robolectric.buildActivity(Activity_Start.class).setup();
        assertEquals(5, prefs().getInt("session_num", -1));
        // once per process: a second start in the same process does not count
        Robolectric.buildActivity(Activity_Start.class).setup();
        assertEquals(5, prefs().getInt("session_num", -1));

        AdConfig.sessionStarted = false;
        Robolectric.buildActivity(Activity_Start.class).setup();
        assertEquals(0, prefs().getInt("session_num", -1));

        AdConfig.sessionStarted = false;
        // With show_never set, a start that would count leaves session_num at 0.
        prefs().edit().putInt("session_num", 0).putBoolean("show_never", true).commit();
        Robolectric.buildActivity(Activity_Start.class).setup();
        assertEquals(0, prefs().getInt("session_num", -1));
    }

    @Test
    public void backOpensTheExitScreen() {
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        // Back starts Activity_Exit and also finishes the start screen.
        start.onBackPressed();
        assertEquals(Activity_Exit.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
