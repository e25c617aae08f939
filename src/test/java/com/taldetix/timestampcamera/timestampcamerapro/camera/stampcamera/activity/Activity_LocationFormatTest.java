/*
 * Checks the location format screen under Robolectric. A custom text, address parts from a reverse
 * geocode of a location fix, or one of three coordinate styles becomes the saved location_format,
 * with the matching is_ flags on and the rest off. Tests seed a previous choice through open and
 * feed fixes straight into the screen's locationCallback. One test swaps the screen's
 * settingsClient and locationClient for proxies to count registrations. settle waits on
 * AsyncTask's serial executor so that pending lookups finish before the main looper is idled.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Activity_LocationFormatTest.AnsweringGeocoder.class)
public class Activity_LocationFormatTest {

    // Robolectric's ShadowGeocoder keeps its answer per Geocoder, and the screen makes a new Geocoder
    // for every lookup: this shadow gives every Geocoder the same answer.
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static, so each test that needs an address sets it before sending a fix; the empty list
         * is returned when none is set.
         */
        static List<Address> answer = Collections.emptyList();
        /**
         * Records the thread of the last lookup, so a test can check that it ran off the main
         * thread.
         */
        static Thread caller;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            caller = Thread.currentThread();
            return answer;
        }
    }

    /**
     * Every option flag the screen saves; assertFlags checks all eight, so a flag wrongly left on
     * fails the test.
     */
    private static final String[] FLAGS = {"is_custom", "is_area", "is_city", "is_state", "is_country",
            "is_lat_long_1", "is_lat_long_2", "is_lat_long_3"};

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    // Stores a previous choice: the given flags on, every other flag off.
    private Activity_LocationFormat open(String format, String... on) {
        SharedPreferences.Editor e = prefs.edit().putString("location_format", format);
        // Writing all eight flags makes the stored previous choice fully defined before the screen
        // reads it.
        for (String flag : FLAGS) e.putBoolean(flag, Arrays.asList(on).contains(flag));
        e.commit();
        return Robolectric.buildActivity(Activity_LocationFormat.class).setup().get();
    }

    private static void fix(Activity_LocationFormat a, double lat, double lon) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Calls the screen's callback directly with a one-location result, bypassing the location
        // client.
        a.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    // Waits for the lookups queued before it (they run one at a time off the main thread), then
    // runs what they posted to the main thread.
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The 10 second limit makes a stuck lookup fail the test instead of blocking it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity_LocationFormat a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertFlags(String... on) {
        // The flag name is the assertion message, so a failure names the wrong flag.
        for (String flag : FLAGS) assertEquals(flag, Arrays.asList(on).contains(flag), prefs.getBoolean(flag, false));
    }

    @Test
    public void customTextIsSavedTrimmedAsTheOnlyOption() {
        // Starts from a coordinate choice; Done with typed text stores the trimmed text and turns
        // on only is_custom.
        Activity_LocationFormat a = open("", "is_lat_long_1");
        ((EditText) a.findViewById(R.id.edittext_custom_location)).setText("  Eiffel Tower ");
        a.findViewById(R.id.toolbar_done).performClick();
        assertEquals("Eiffel Tower", prefs.getString("location_format", null));
        assertFlags("is_custom");
        assertTrue(a.isFinishing());
    }

    @Test
    public void addressPartsFromAFixAreJoinedAndSaved() throws InterruptedException {
        Activity_LocationFormat a = open("", "is_lat_long_1");
        Address address = new Address(Locale.US);
        address.setSubLocality("Gros-Caillou");
        address.setLocality("Paris");
        address.setAdminArea("Ile-de-France");
        address.setCountryName("France");
        AnsweringGeocoder.answer = Collections.singletonList(address);
        fix(a, 48.8584, 2.2945);
        settle();
        // The lookup must not have run on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), AnsweringGeocoder.caller);
        assertEquals("Paris", text(a, R.id.textview_location_city));
        a.findViewById(R.id.linearlayout_city).performClick();
        a.findViewById(R.id.linearlayout_country).performClick();
        settle();
        // With city and country picked, the header reads Paris, France. with a comma between them
        // and a closing period.
        assertEquals("Paris, France.", text(a, R.id.edittext_location_header_value));
        a.findViewById(R.id.toolbar_done).performClick();

        assertEquals("Paris, France.", prefs.getString("location_format", null));
        assertFlags("is_city", "is_country");
        // Done then shows an AlertDialog, and its positive button closes the screen.
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingAddressPartsShowTheirHintsNotNull() throws InterruptedException {
        Activity_LocationFormat a = open("", "is_lat_long_1");
        Address address = new Address(Locale.US);
        address.setLocality("Paris");
        AnsweringGeocoder.answer = Collections.singletonList(address);
        fix(a, 48.8584, 2.2945);
        settle();
        assertEquals("Paris", text(a, R.id.textview_location_city));
        // Parts the Address lacks show as empty text, not as the string null.
        assertEquals("", text(a, R.id.textview_location_area));
        assertEquals("", text(a, R.id.textview_location_state));
        assertEquals("", text(a, R.id.textview_location_country));
    }

    @Test
    public void eachCoordinateRowHasItsStyleAndTheChosenOneIsSaved() {
        Activity_LocationFormat a = open("", "is_lat_long_1");
        fix(a, -33.8688, 151.2093);
        // Format 1 is decimal degrees with the sign turned into a hemisphere letter, so -33.8688
        // shows as 33.8688° S.
        assertEquals("33.8688° S 151.2093° E", text(a, R.id.tv_lat_long_location_1));
        a.findViewById(R.id.rel_latlong_2).performClick();
        // The fix is sent again after each row tap, before that row's text is read.
        fix(a, -33.8688, 151.2093);
        // Format 2 turns the fraction into minutes: 0.8688 × 60 = 52.128 and 0.2093 × 60 = 12.558.
        assertEquals("33° 52.128' S 151° 12.558' E", text(a, R.id.tv_lat_long_location_2));
        a.findViewById(R.id.rel_latlong_3).performClick();
        fix(a, -33.8688, 151.2093);
        // Format 3 splits the minutes into seconds: 52.128 gives 52' and 0.128 × 60 = 7.68, and
        // 12.558 gives 12' and 0.558 × 60 = 33.48.
        assertEquals("33° 52' 7.68\" S 151° 12' 33.48\" E", text(a, R.id.tv_lat_long_location_3));
        a.findViewById(R.id.toolbar_done).performClick();
        assertEquals("33° 52' 7.68\" S 151° 12' 33.48\" E", prefs.getString("location_format", null));
        assertFlags("is_lat_long_3");
    }

    @Test
    public void backWithAChangeAsksThenSavesOrDiscards() {
        Activity_LocationFormat a = open("Home", "is_custom");
        ((EditText) a.findViewById(R.id.edittext_custom_location)).setText("Work");
        a.findViewById(R.id.toolbar_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt's message is the alert_save_change string.
        assertEquals(a.getString(R.string.alert_save_change), ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("Work", prefs.getString("location_format", null));
        assertTrue(a.isFinishing());

        Activity_LocationFormat b = open("Home", "is_custom");
        b.findViewById(R.id.rel_latlong_2).performClick();
        b.findViewById(R.id.toolbar_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        assertTrue(b.isFinishing());
        // Discard keeps the stored Home text and is_custom, even though a coordinate row was
        // tapped.
        assertEquals("Home", prefs.getString("location_format", null));
        assertFlags("is_custom");
    }

    @Test
    public void backAfterTogglingOneOfTheSavedAddressPartsAsks() {
        Activity_LocationFormat a = open("Gros-Caillou, Paris", "is_area", "is_city");
        // Turning off the area part alone counts as a change against the stored area-and-city
        // choice.
        a.findViewById(R.id.linearlayout_area).performClick();
        a.findViewById(R.id.toolbar_back).performClick();
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_discard).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsSatisfiedWithoutAFixRegistersOnceAndWaits() {
        Activity_LocationFormat a = open("", "is_lat_long_1");
        AtomicInteger registrations = new AtomicInteger();
        // The proxy answers every SettingsClient call with a completed task holding null, so the
        // settings check succeeds at once.
        a.settingsClient = (SettingsClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SettingsClient.class}, (p, m, args) -> Tasks.forResult(null));
        a.locationClient = (FusedLocationProviderClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (p, m, args) -> {
                    if (m.getName().equals("requestLocationUpdates")) registrations.incrementAndGet();
                    // Calls returning Task complete at once with null and all other calls return
                    // null, so the proxy never delivers a location.
                    return m.getReturnType() == Task.class ? Tasks.forResult(null) : null;
                });
        a.requestLocationUpdates(true);
        // Stepping through main-looper tasks one at a time, rather than idling, runs the work the
        // request posted; after twenty steps there must still be exactly one registration.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, registrations.get());
    }
}
