/*
 * Collects location fixes from LocationManager listeners, caches the latest one and, when a
 * callback is set, rewrites MainActivity's location stamp from each new fix. Each
 * LocationUpdateListener keeps its own latest fix. getCachedLocation returns the first one found
 * in array order and otherwise falls back to the copied lastLocation while it is recent.
 * onLocationChanged first rebuilds the stamp text, saving it under location_format and showing it
 * on whichever stamp view is visible, then stores the fix and refreshes lastLocation. Provider
 * loss clears that listener's fix and the shared copy, and freeLocationListeners unregisters every
 * listener and drops the array.
 */
package camera.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import camera.dialog.callback.LocationStampCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationSupplier {
    /**
     * A copy of the fix getCachedLocation returned at the last update, kept as a fallback. It is
     * cleared when a provider reports loss or when it is found stale.
     */
    public Location lastLocation;
    /**
     * Wall-clock milliseconds, from System.currentTimeMillis, at which lastLocation was saved;
     * getCachedLocation compares against it.
     */
    public long lastLocationTime;
    /**
     * Order matters: getCachedLocation takes the first listener that holds a fix. The array stays
     * null until assigned from outside, and while it is null no fix is cached or returned.
     */
    public LocationUpdateListener[] listeners;
    /**
     * Must be a MainActivity.LocationUpdateCallback, because onLocationChanged casts it to reach
     * the activity, and any other implementation makes that cast throw. Null skips the stamp
     * update but still caches the fix.
     */
    public LocationStampCallback callback;
    public final Context context;
    public final LocationManager locationManager;


    /**
     * One listener per registration. Its location field holds the latest fix it received, and a
     * provider-loss event clears only this listener's fix plus the shared copy.
     */
    public class LocationUpdateListener implements LocationListener {
        public Location location;

        @Override
        public void onLocationChanged(Location newLocation) {
            Log.d("LocationSupplier", "onLocationChanged");
            if (newLocation == null) {
                return;
            }
            // A fix at exactly 0.0, 0.0 is dropped entirely: it neither changes the stamp nor is
            // stored, so the previous fix stays cached.
            if (!(newLocation.getLatitude() == 0.0d && newLocation.getLongitude() == 0.0d)) {
                if (LocationSupplier.this.callback != null) {
                    // Rebuild the location stamp text of the activity that registered the callback
                    MainActivity mainActivity = ((MainActivity.LocationUpdateCallback) LocationSupplier.this.callback).activity;
                    // All eight flags are re-read on every fix, so a change in the settings takes
                    // effect at the next fix without re-registering.
                    mainActivity.customLocation = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_custom");
                    mainActivity.isArea = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_area");
                    mainActivity.isCity = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_city");
                    mainActivity.isCountry = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_country");
                    mainActivity.isState = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_state");
                    mainActivity.isLatLong1 = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_lat_long_1");
                    mainActivity.isLatLong2 = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_lat_long_2");
                    mainActivity.isLatLong3 = mainActivity.prefsStore.getBooleanPrefDefaultTrue(mainActivity, "is_lat_long_3");
                    // With is_custom set, nothing of the stamp is rewritten; the fix is still
                    // stored below.
                    if (!mainActivity.customLocation) {
                        // No address part chosen means coordinates: the first enabled of the three
                        // lat/long formats picks formatLocation style 0, 1 or 2.
                        if (!mainActivity.isArea && !mainActivity.isCity && !mainActivity.isState && !mainActivity.isCountry) {
                            if (mainActivity.isLatLong1) {
                                mainActivity.prefsStore.putStringPref(mainActivity, "location_format",
                                        mainActivity.formatLocation(0, newLocation.getLatitude(), newLocation.getLongitude(), false));
                            } else if (mainActivity.isLatLong2) {
                                mainActivity.prefsStore.putStringPref(mainActivity, "location_format",
                                        mainActivity.formatLocation(1, newLocation.getLatitude(), newLocation.getLongitude(), false));
                            } else if (mainActivity.isLatLong3) {
                                mainActivity.prefsStore.putStringPref(mainActivity, "location_format",
                                        mainActivity.formatLocation(2, newLocation.getLatitude(), newLocation.getLongitude(), false));
                            }
                            // Only the stamp view that is VISIBLE is updated; otherwise the
                            // overlay text is set and redrawn.
                            if (mainActivity.locationView.getVisibility() == View.VISIBLE) {
                                // If no lat/long format is enabled, location_format is not
                                // rewritten, so the view shows the previously stored text.
                                mainActivity.locationView.setText(mainActivity.prefsStore.getStringPref(mainActivity, "location_format",
                                        mainActivity.getString(R.string.not_set)));
                            } else {
                                mainActivity.locationVerticalView.setText(mainActivity.prefsStore.getStringPref(mainActivity, "location_format",
                                        mainActivity.getString(R.string.not_set)));
                                mainActivity.locationVerticalView.invalidate();
                            }
                        } else {
                            try {
                                // Asks the Geocoder for a single address for the fix. An
                                // IOException from this lookup is caught below before any field of
                                // the activity is changed.
                                List<Address> fromLocation = new Geocoder(mainActivity, Locale.getDefault()).getFromLocation(newLocation.getLatitude(), newLocation.getLongitude(), 1);
                                // A null or empty result leaves every address field and the stamp
                                // as they were.
                                if (fromLocation != null && fromLocation.size() > 0) {
                                    mainActivity.addressText = "";
                                    // Concatenating with "" turns a null address part into the
                                    // text null, which is why the checks below test for "null" as
                                    // well as for an empty string.
                                    mainActivity.countryName = "" + fromLocation.get(0).getCountryName();
                                    mainActivity.stateName = "" + fromLocation.get(0).getAdminArea();
                                    mainActivity.cityName = "" + fromLocation.get(0).getLocality();
                                    mainActivity.areaName = "" + fromLocation.get(0).getSubLocality();
                                    // A missing locality is replaced by the sub-admin area, which
                                    // may itself come out as "null".
                                    if (mainActivity.cityName.equals("null") || mainActivity.cityName.equals("")) {
                                        mainActivity.cityName = "" + fromLocation.get(0).getSubAdminArea();
                                    }
                                    // A Locale with no language and the network country ISO code.
                                    // Its getDisplayCountry gives that country's name in the
                                    // device's display language, for example Germany for de on an
                                    // English device. It fills a missing state and a missing
                                    // country alike, so a missing state shows the country name.
                                    Locale defaultLocale = new Locale("", ((TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso());
                                    if (mainActivity.areaName.equals("null") || mainActivity.areaName.equals("")) {
                                        // A missing area only shows a short snackbar and is
                                        // then skipped by isNonEmpty.
                                        Snackbar.make(mainActivity.findViewById(android.R.id.content), mainActivity.getResources().getString(R.string.are_not_found), Snackbar.LENGTH_SHORT).show();
                                    }
                                    if (mainActivity.stateName.equals("null") || mainActivity.stateName.equals("")) {
                                        mainActivity.stateName = defaultLocale.getDisplayCountry();
                                    }
                                    if (mainActivity.countryName.equals("null") || mainActivity.countryName.equals("")) {
                                        mainActivity.countryName = defaultLocale.getDisplayCountry();
                                    }
                                    // Parts are joined in the order area, city, state, country. A
                                    // part is added only when its flag is on and isNonEmpty
                                    // accepts its text. A ", " follows it when any later part's
                                    // flag is on, whether or not that part turns out to be added.
                                    if (mainActivity.isArea && mainActivity.isNonEmpty(mainActivity.areaName)) {
                                        mainActivity.addressText = mainActivity.areaName;
                                    }
                                    if (mainActivity.isArea && (mainActivity.isCity || mainActivity.isState || mainActivity.isCountry) && mainActivity.isNonEmpty(mainActivity.areaName)) {
                                        mainActivity.addressText += ", ";
                                    }
                                    if (mainActivity.isCity && mainActivity.isNonEmpty(mainActivity.cityName)) {
                                        mainActivity.addressText += mainActivity.cityName;
                                    }
                                    if (mainActivity.isCity && (mainActivity.isState || mainActivity.isCountry) && mainActivity.isNonEmpty(mainActivity.cityName)) {
                                        mainActivity.addressText += ", ";
                                    }
                                    if (mainActivity.isState && mainActivity.isNonEmpty(mainActivity.stateName)) {
                                        mainActivity.addressText += mainActivity.stateName;
                                    }
                                    if (mainActivity.isState && mainActivity.isCountry && mainActivity.isNonEmpty(mainActivity.stateName)) {
                                        mainActivity.addressText += ", ";
                                    }
                                    // With area A, city C, state S and country K all enabled, the
                                    // text grows to "A, C, S, " and ends as "A, C, S, K."; with
                                    // only the country enabled it is just "K", with no full stop.
                                    if (mainActivity.isCountry && mainActivity.isNonEmpty(mainActivity.countryName)) {
                                        StringBuilder sb = new StringBuilder();
                                        String suffix;
                                        if (!mainActivity.isState && !mainActivity.isCity && !mainActivity.isArea) {
                                            sb.append(mainActivity.addressText);
                                            suffix = mainActivity.countryName;
                                        } else {
                                            sb.append(mainActivity.addressText);
                                            sb.append(mainActivity.countryName);
                                            suffix = ".";
                                        }
                                        mainActivity.addressText = sb.append(suffix).toString();
                                    }
                                    // A part that turned out missing leaves no separator at the end.
                                    if (mainActivity.addressText.endsWith(", ")) {
                                        // For example, area A with the city enabled but rejected
                                        // by isNonEmpty builds "A, ", which is trimmed here to
                                        // "A".
                                        mainActivity.addressText = mainActivity.addressText.substring(0, mainActivity.addressText.length() - 2);
                                    }
                                    if (!mainActivity.isArea && !mainActivity.isCountry && !mainActivity.isCity && !mainActivity.isState
                                            && mainActivity.isNonEmpty(mainActivity.countryName)) {
                                        mainActivity.addressText = "";
                                    }
                                    // An empty result saves and shows nothing, so the previous
                                    // stamp text stays in place.
                                    if (!mainActivity.addressText.equals("") && mainActivity.addressText.length() > 0) {
                                        mainActivity.prefsStore.putStringPref(mainActivity, "location_format", mainActivity.addressText);
                                        if (mainActivity.locationView.getVisibility() == View.VISIBLE) {
                                            mainActivity.locationView.setText(mainActivity.addressText);
                                        } else {
                                            mainActivity.locationVerticalView.setText(mainActivity.addressText);
                                            mainActivity.locationVerticalView.invalidate();
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                // A failed lookup is only printed; the stamp keeps its previous
                                // text and the fix is still cached below.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Stored only after the stamp work, so that getCachedLocation below can see this
                // fix.
                this.location = newLocation;
                Log.d("LocationSupplier", "cacheLocation");
                // getCachedLocation returns the first listener fix in array order, which may
                // belong to a listener other than this one, and returns null when listeners is
                // null.
                Location cached = LocationSupplier.this.getCachedLocation();
                if (cached == null) {
                    Log.d("LocationSupplier", "### asked to cache location when location not available");
                } else {
                    // The copy constructor is used so lastLocation does not share the Location
                    // object held by the listener.
                    LocationSupplier.this.lastLocation = new Location(cached);
                    LocationSupplier.this.lastLocationTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only out of service and temporarily unavailable drop the fixes. Any other status
            // leaves them in place.
            if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                if (status == LocationProvider.OUT_OF_SERVICE) {
                    Log.d("LocationSupplier", "location provider out of service");
                } else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                    Log.d("LocationSupplier", "location provider temporarily unavailable");
                }
                // Only this listener's fix is cleared; fixes held by other listeners still let
                // getCachedLocation return a value.
                this.location = null;
                LocationSupplier.this.lastLocation = null;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("LocationSupplier", "onProviderDisabled");
            // A disabled provider clears this listener's fix and the shared copy, just as an
            // unavailable status does.
            this.location = null;
            LocationSupplier.this.lastLocation = null;
        }
    }

    /**
     * Only the context and the LocationManager are set here; listeners and callback stay null
     * until assigned from outside.
     */
    public LocationSupplier(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    }

    /**
     * Does nothing when there are no listeners. On API 23 and above, it also returns early,
     * leaving every listener registered, unless at least one location permission is granted.
     */
    public void freeLocationListeners() {
        Log.d("LocationSupplier", "freeLocationListeners");
        if (this.listeners != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                Log.d("LocationSupplier", "check for location permissions");
                boolean has_coarse_location_permission = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean has_fine_location_permission = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                Log.d("LocationSupplier", "has_coarse_location_permission? " + has_coarse_location_permission);
                Log.d("LocationSupplier", "has_fine_location_permission? " + has_fine_location_permission);
                if (!has_coarse_location_permission && !has_fine_location_permission) {
                    Log.d("LocationSupplier", "location permission not available");
                    return;
                }
            }
            // Each listener is removed from LocationManager and its slot nulled, then the whole
            // array is dropped. After that, getCachedLocation returns null until new listeners are
            // assigned.
            int i = 0;
            while (true) {
                LocationUpdateListener[] currentListeners = this.listeners;
                if (i < currentListeners.length) {
                    this.locationManager.removeUpdates(currentListeners[i]);
                    this.listeners[i] = null;
                    i++;
                } else {
                    this.listeners = null;
                    Log.d("LocationSupplier", "location listeners now freed");
                    return;
                }
            }
        }
    }

    /**
     * Checks the listener fixes first, then falls back to lastLocation. If it was saved at time t,
     * it is returned up to t + 20,000 ms. At t + 20,001 ms it is cleared and null is returned, so
     * later calls skip it too. When listeners is null, lastLocation is neither returned nor
     * cleared.
     */
    public Location getCachedLocation() {
        LocationUpdateListener[] currentListeners = this.listeners;
        if (currentListeners != null) {
            for (LocationUpdateListener locationUpdateListener : currentListeners) {
                Location location = locationUpdateListener.location;
                if (location != null) {
                    return location;
                }
            }
            // A cached fix is only reused for 20 seconds
            Location cachedLocation = this.lastLocation;
            if (cachedLocation != null) {
                if (System.currentTimeMillis() <= this.lastLocationTime + 20000) {
                    return cachedLocation;
                }
                this.lastLocation = null;
            }
        }
        return null;
    }
}
