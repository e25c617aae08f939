/*
 * Lets the user choose how the location line of a stamp is worded: typed custom text, one of three
 * coordinate styles, or any mix of area, city, state and country from a reverse geocode of the
 * device position. Location updates are registered with a callback object, and once lastLocation
 * holds a position, refreshLocation either writes coordinates into the selected row or runs
 * geocodeLocation on a serial background executor, which fills the address labels and the editable
 * header on the UI thread. The eight is…Selected flags are the shared selection state: onClick
 * flips address flags, selectLocationOption applies the view and exclusivity rules, and
 * saveLocationFormat writes the chosen text and all eight flags to preferences. onResume registers
 * updates, onPause removes them, and a 20-second timer stops updates and swaps the spinners for
 * labels.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import app.listeners.FormatCancelClickListener;
import app.listeners.FormatDialogClickListener;
import app.listeners.FormatNoOpClickListener;
import app.listeners.LocationConfirmListener;
import app.listeners.LocationTextWatcher;
import app.listeners.LocationUpdateCallback;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressLint({"WrongConstant"})
public class Activity_LocationFormat extends AppCompatActivity implements View.OnClickListener {

    public ImageButton backButton;
    public ImageButton doneButton;
    public LocationCallback locationCallback;
    public FusedLocationProviderClient locationClient;
    public SettingsClient settingsClient;
    // Both are built once in onCreate and reused by every requestLocationUpdates call, so that
    // method must not run before onCreate has set them; settingsRequest wraps exactly this
    // locationRequest.
    public LocationRequest locationRequest;
    public LocationSettingsRequest settingsRequest;
    public Context context;
    // Address parts from the last geocode. They stay empty until a geocode succeeds, and the
    // toggle methods and the 20-second timeout check for empty to warn the user. A part missing
    // from the geocoder result is stored as an empty string too.
    public String subLocality = "";
    public String city = "";
    public String country = "";
    public String state = "";
    public String formattedAddress = "";
    // Compared with both coordinates in formatCoordinates; only an exact 0.0, 0.0 pair matches it.
    public Double zeroValue = 0.0;
    public TextView areaText, customHeaderText, latLongHeaderText, cityText, countryText, stateText, latLong1Text, latLong2Text, latLong3Text;
    public TextView headerText;
    // edt_header holds the assembled address header: geocodeLocation overwrites it and
    // saveLocationFormat saves its text when an address part is chosen.
    public EditText edt_header, customLocationInput;
    public ImageView areaIcon, customIcon, countryIcon, stateIcon, cityIcon, latLong1Icon, latLong2Icon,
            latLong3Icon, refreshIcon;
    public ProgressBar areaProgress, cityProgress, stateProgress, countryProgress;
    public LinearLayout areaLayout, cityLayout, stateLayout, countryLayout;
    public RelativeLayout mainLayout, latLong1Layout, latLong2Layout, latLong3Layout;
    public PrefsStore prefs;
    // selectLocationOption keeps custom and each coordinate row exclusive of everything else,
    // while the four address flags may combine freely.
    public boolean isAreaSelected, isCitySelected, isStateSelected, isCountrySelected, isCustomSelected,
            isLatLong1Selected, isLatLong2Selected, isLatLong3Selected;
    // Latest location read by refreshLocation and geocodeLocation; while it is null, both fall
    // back to requesting updates.
    public Location lastLocation;

    @Override
    public void onBackPressed() {
        // With no option selected there is no format to save or compare, so back is refused with a
        // hint instead of closing the screen.
        if (!isCustomSelected && !isAreaSelected && !isCitySelected && !isStateSelected && !isCountrySelected
                && !isLatLong1Selected && !isLatLong2Selected && !isLatLong3Selected) {
            Snackbar.make(customLocationInput, getResources().getString(R.string.enter_location_msg), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // When nothing was stored yet, the not_set string is what each group's text is compared
        // against.
        String locationFormat = prefs.getStringPref(this, "location_format",
                getString(R.string.not_set));
        // The save/discard dialog appears only when every option group differs from what is
        // stored. A group counts as unchanged when its text equals the saved format and its flags
        // match the stored ones, so the address group counts as changed when the header text or
        // any of the four address flags differs.
        if ((!customLocationInput.getText().toString().equals(locationFormat)
                || isCustomSelected != prefs.getBooleanPref(this, "is_custom").booleanValue())
                && (!latLong1Text.getText().toString().equals(locationFormat)
                || isLatLong1Selected != prefs.getBooleanPref(this, "is_lat_long_1").booleanValue())
                && (!latLong2Text.getText().toString().equals(locationFormat)
                || isLatLong2Selected != prefs.getBooleanPref(this, "is_lat_long_2").booleanValue())
                && (!latLong3Text.getText().toString().equals(locationFormat)
                || isLatLong3Selected != prefs.getBooleanPref(this, "is_lat_long_3").booleanValue())
                && (!edt_header.getText().toString().equals(locationFormat)
                || isAreaSelected != prefs.getBooleanPref(this, "is_area").booleanValue()
                || isCitySelected != prefs.getBooleanPref(this, "is_city").booleanValue()
                || isStateSelected != prefs.getBooleanPref(this, "is_state").booleanValue()
                || isCountrySelected != prefs.getBooleanPref(this, "is_country").booleanValue())) {
            try {
                // Showing a dialog for an activity that is already finishing can throw, so the
                // prompt is skipped in that case.
                if (!isFinishing()) {
                    final View dialogView = View.inflate(this,
                            R.layout.dialog_simple, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(dialogView);
                    // Cancelable, so tapping outside or pressing back dismisses the prompt and
                    // leaves this screen open.
                    builder.setCancelable(true);
                    AlertDialog d = builder.create();
                    dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);
                    ((TextView) dialogView.findViewById(R.id.txt_message)).setText(this.getResources().getString(R.string.alert_save_change));
                    ((TextView) dialogView.findViewById(R.id.btn_save)).setOnClickListener(new LocationConfirmListener(this, d));
                    ((TextView) dialogView.findViewById(R.id.btn_discard)).setOnClickListener(new FormatCancelClickListener(this, d));
                    d.show();
                }
            } catch (Exception e) {
                // Any failure while building the prompt is only logged, and the activity stays
                // open.
                e.printStackTrace();
            }
        } else {
            // Reached when at least one group still matches what is stored; nothing is saved on
            // this path.
            super.onBackPressed();
        }
    }



    // Sets the screen up in a fixed order: ad, view lookups, location request, reset, restore of
    // the saved selection, then listeners and spinners.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (Build.VERSION.SDK_INT >= 23) {
            // Only API 23 and later know the light status bar flag, which draws dark status bar
            // icons; this call replaces any other system UI flags on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        new AppUtils().applyLanguage(this);
        setContentView(R.layout.activity_location_format);
        // The keyboard stays closed on entry even though the screen has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        /*Ad Lib*/
        context = this;
        // The first ad network whose native id is configured wins; the second branch runs only
        // when the first id is null or empty.
        if (AdConfig.admobNativeId != null && !AdConfig.admobNativeId.isEmpty()) {
            // Only an ad already held by AdLoader is shown; this screen does not wait for one to
            // load.
            if (AdLoader.admobNativeAd != null) {
                FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
                int layoutRes;
                // A configured alternate id switches to the second small layout.
                if (AdConfig.admobNativeIdAlt != null && !AdConfig.admobNativeIdAlt.isEmpty()) {
                    layoutRes = R.layout.ad_unified_small2;
                } else {
                    layoutRes = R.layout.ad_unified_small;
                }
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(layoutRes, null);
                com.google.android.gms.ads.nativead.NativeAd nativeAd = AdLoader.admobNativeAd;
                NativeAdBinder.bindPrimaryViews(adView, (MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                NativeAdBinder.bindSecondaryViews(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                TextView advertiserView = (TextView) NativeAdBinder.findAdvertiserView(adView, R.id.ad_advertiser);
                // When bindBody returns null the body is hidden with INVISIBLE, which keeps its
                // space so the ad layout does not shift.
                if (NativeAdBinder.bindBody(nativeAd, NativeAdBinder.bindHeadline(nativeAd, advertiserView, adView)) == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
                }
                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) NativeAdBinder.findCallToActionView(adView, View.VISIBLE)).setText(nativeAd.getCallToAction());
                }
                // The icon is the one asset hidden with GONE, so its slot collapses when missing,
                // while the other missing assets keep their space.
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    NativeAdBinder.loadIcon((ImageView) adView.getIconView(), nativeAd.getIcon().getDrawable(), adView, View.VISIBLE);
                }
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findPriceView(adView, View.VISIBLE)).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findStoreView(adView, View.VISIBLE)).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindStarRating(nativeAd, (RatingBar) adView.getStarRatingView(), adView, View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindAdvertiser(nativeAd, (TextView) adView.getAdvertiserView(), adView, View.VISIBLE);
                }
                // Handing the ad to its view comes after every asset view is bound and filled.
                adView.setNativeAd(nativeAd);
                // The placeholder is cleared first so this call leaves exactly one ad view in it.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
            // Called whether or not a preloaded ad was shown above.
            AdLoader.loadAdmobAd(context);
        } else if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
            if (AdLoader.facebookNativeAd != null) {
                // Any failure while binding this ad is only logged; the rest of onCreate still
                // runs without the ad.
                try {

                    LayoutInflater inflater = LayoutInflater.from(context);
                    NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
                    // Inflated without attaching so the container's layout parameters apply, then
                    // added by hand on the next line.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_small, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);

                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(context, AdLoader.facebookNativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    // Index 0 puts the options view first in its container, after anything left
                    // there was cleared.
                    adChoicesContainer.addView(adOptionsView, 0);

                    com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    FrameLayout frameLayout = adView.findViewById(R.id.frm_media);
                    frameLayout.setOnClickListener(new FormatNoOpClickListener(this));
                    nativeAdTitle.setText(AdLoader.facebookNativeAd.getAdvertiserName());
                    ((TextView) adView.findViewById(R.id.native_ad_body)).setText(AdLoader.facebookNativeAd.getAdBodyText());
                    ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(AdLoader.facebookNativeAd.getAdSocialContext());
                    nativeAdCallToAction.setVisibility(AdLoader.facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(AdLoader.facebookNativeAd.getAdCallToAction());
                    sponsoredLabel.setText(AdLoader.facebookNativeAd.getSponsoredTranslation());
                    // Only the title and the call-to-action button are passed as clickable; the
                    // media and icon views are handed over separately in the registration call.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    AdLoader.facebookNativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called whether or not a preloaded ad was bound above.
            AdLoader.loadFacebookAd(context);
        }

        /*until here*/
        prefs = new PrefsStore(this);
        // Everything below reads these view fields, so the lookups must finish before the reset
        // and restore calls.
        backButton = findViewById(R.id.toolbar_back);
        doneButton = findViewById(R.id.toolbar_done);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.location));
        doneButton.setVisibility(View.VISIBLE);
        areaLayout = findViewById(R.id.linearlayout_area);
        cityLayout = findViewById(R.id.linearlayout_city);
        stateLayout = findViewById(R.id.linearlayout_state);
        countryLayout = findViewById(R.id.linearlayout_country);
        areaIcon = findViewById(R.id.imageview_area);
        cityIcon = findViewById(R.id.imageview_city);
        stateIcon = findViewById(R.id.imageview_state);
        countryIcon = findViewById(R.id.imageview_country);
        customIcon = findViewById(R.id.imageview_custom);
        latLong1Icon = findViewById(R.id.imageview_lat_long_location_1);
        latLong2Icon = findViewById(R.id.imageview_lat_long_location_2);
        latLong3Icon = findViewById(R.id.imageview_lat_long_location_3);
        areaText = findViewById(R.id.textview_location_area);
        cityText = findViewById(R.id.textview_location_city);
        stateText = findViewById(R.id.textview_location_state);
        countryText = findViewById(R.id.textview_location_country);
        customHeaderText = findViewById(R.id.textview_custom_location_header);
        edt_header = findViewById(R.id.edittext_location_header_value);
        headerText = findViewById(R.id.textview_location_header);
        refreshIcon = findViewById(R.id.img_refresh);
        areaProgress = findViewById(R.id.pb_area);
        stateProgress = findViewById(R.id.pb_state);
        countryProgress = findViewById(R.id.pb_country);
        cityProgress = findViewById(R.id.pb_city);
        customLocationInput = findViewById(R.id.edittext_custom_location);
        // Caps custom text at 30 characters; setFilters replaces any filters declared in the
        // layout.
        customLocationInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        latLong1Text = findViewById(R.id.tv_lat_long_location_1);
        latLong2Text = findViewById(R.id.tv_lat_long_location_2);
        latLong3Text = findViewById(R.id.tv_lat_long_location_3);
        latLongHeaderText = findViewById(R.id.textview_location_lat_long);
        mainLayout = findViewById(R.id.main_location_lay);
        latLong1Layout = findViewById(R.id.rel_latlong_1);
        latLong2Layout = findViewById(R.id.rel_latlong_2);
        latLong3Layout = findViewById(R.id.rel_latlong_3);
        // A missing network only produces a warning here; location setup still goes ahead.
        if (!AppUtils.isNetworkAvailable(this)) {
            Snackbar.make(mainLayout, "" + getString(R.string.no_internet_location), Snackbar.LENGTH_SHORT).show();
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this);
        locationRequest = new LocationRequest();
        // Updates every 10 seconds, and no more often than every 6 seconds, at high accuracy.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(6000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        LocationRequest request = locationRequest;
        if (request != null) {
            locationRequests.add(request);
        }
        // The settings check in requestLocationUpdates asks whether the device can serve this one
        // high-accuracy request.
        settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
        // Both resets clear all eight flags and grey every row, so the state restored below
        // depends only on the stored preferences.
        resetAddressViews();
        resetLatLongViews();
        // A stored custom choice excludes every other option; the address and coordinate flags are
        // not read at all in this branch.
        if (prefs.getBooleanPrefDefaultTrue(this, "is_custom")) {
            isCustomSelected = true;
            customLocationInput.setText(prefs.getStringPref(this, "location_format", null));
            customLocationInput.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            NativeAdBinder.setTextColorRes(this, R.color.colorBlack, customHeaderText);
            customIcon.setImageResource(R.drawable.ic_dilog_check_blue);
            // Blank or whitespace-only saved text gets the custom-location hint.
            if (customLocationInput.getText().toString().trim().isEmpty()) {
                customLocationInput.setHint(getResources().getString(R.string.custom_location));
            }
        } else {
            if (prefs.getBooleanPrefDefaultTrue(this, "is_area")) {
                isAreaSelected = true;
                areaIcon.setImageResource(R.drawable.ic_dilog_check_blue);
                areaText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
            if (prefs.getBooleanPrefDefaultTrue(this, "is_city")) {
                isCitySelected = true;
                cityIcon.setImageResource(R.drawable.ic_dilog_check_blue);
                cityText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
            if (prefs.getBooleanPrefDefaultTrue(this, "is_state")) {
                isStateSelected = true;
                stateIcon.setImageResource(R.drawable.ic_dilog_check_blue);
                stateText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
            if (prefs.getBooleanPrefDefaultTrue(this, "is_country")) {
                isCountrySelected = true;
                countryIcon.setImageResource(R.drawable.ic_dilog_check_blue);
                countryText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
            // More than one coordinate flag can be restored true here; setLatLongText and
            // saveLocationFormat both use the first of rows 1, 2 and 3.
            if (prefs.getBooleanPrefDefaultTrue(this, "is_lat_long_1")) {
                isLatLong1Selected = true;
                NativeAdBinder.setTextColorRes(this, R.color.colorBlack, latLongHeaderText);
                latLong1Icon.setImageResource(R.drawable.ic_dilog_check_blue);
                latLong1Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
            if (prefs.getBooleanPrefDefaultTrue(this, "is_lat_long_2")) {
                isLatLong2Selected = true;
                NativeAdBinder.setTextColorRes(this, R.color.colorBlack, latLongHeaderText);
                latLong2Icon.setImageResource(R.drawable.ic_dilog_check_blue);
                latLong2Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
            if (prefs.getBooleanPrefDefaultTrue(this, "is_lat_long_3")) {
                isLatLong3Selected = true;
                NativeAdBinder.setTextColorRes(this, R.color.colorBlack, latLongHeaderText);
                latLong3Icon.setImageResource(R.drawable.ic_dilog_check_blue);
                latLong3Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
            // The header gets the saved format back only when an address part is restored, undoing
            // the clear made by resetAddressViews.
            if (isAreaSelected || isCitySelected || isStateSelected || isCountrySelected) {
                NativeAdBinder.setTextColorRes(this, R.color.colorBlack, headerText);
                edt_header.setText(prefs.getStringPref(this, "location_format", ""));
                if (edt_header.getText().toString().isEmpty()) {
                    edt_header.setHint(getResources().getString(R.string.gps_select_gps_stamp_location));
                }
                edt_header.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            }
        }
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        customLocationInput.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        latLong1Layout.setOnClickListener(this);
        latLong2Layout.setOnClickListener(this);
        latLong3Layout.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        customLocationInput.addTextChangedListener(new LocationTextWatcher(this));
        // Shows the spinners and starts the 20-second timer on entry; the updates themselves are
        // registered in onResume.
        removeLocationUpdatesAndShow();

        PrefsStore prefsStore = new PrefsStore(this);
        String dir = AppUtils.cameraDirectory;
        boolean x = prefsStore.getBooleanPrefDefaultTrue(this, "isPurcheshOrNot").booleanValue();
        if (!isFinishing()) AppUtils.isNetworkAvailable(this).booleanValue();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings resolution started with request code 1 is followed by
        // onResume, which checks settings and registers updates again.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Address rows flip their flag here before selectLocationOption applies it; custom and
        // done set their state inside selectLocationOption instead.
        switch (view.getId()) {
            case R.id.edittext_custom_location:
            case R.id.imageview_custom:
                selectLocationOption(0);
                return;
            case R.id.img_refresh:
                // Updates are removed even when offline, so without a network none stay registered
                // until onResume or a coordinate option registers them again.
                removeLocationUpdates();
                if (AppUtils.isNetworkAvailable(this)) {
                    removeLocationUpdatesAndShow();
                    // Passing false means a geocode runs only if an address part is selected;
                    // otherwise only the coordinate row is rewritten.
                    requestLocationUpdates(false);
                    return;
                }
                Snackbar.make(mainLayout, "" + getString(R.string.no_internet_location), Snackbar.LENGTH_SHORT).show();
                return;
            case R.id.linearlayout_area:
                isAreaSelected = !isAreaSelected;
                selectLocationOption(1);
                return;
            case R.id.linearlayout_city:
                isCitySelected = !isCitySelected;
                selectLocationOption(2);
                return;
            case R.id.linearlayout_country:
                // Country maps to option 4 and state to 3, matching the cases in
                // selectLocationOption rather than the order of these cases.
                isCountrySelected = !isCountrySelected;
                selectLocationOption(4);
                return;
            case R.id.linearlayout_state:
                isStateSelected = !isStateSelected;
                selectLocationOption(3);
                return;
            case R.id.rel_latlong_1:
                // Option 5 clears this flag and then sets it again, so tapping an already selected
                // coordinate row keeps it selected instead of unticking it.
                isLatLong1Selected = !isLatLong1Selected;
                selectLocationOption(5);
                return;
            case R.id.rel_latlong_2:
                isLatLong2Selected = !isLatLong2Selected;
                selectLocationOption(6);
                return;
            case R.id.rel_latlong_3:
                isLatLong3Selected = !isLatLong3Selected;
                selectLocationOption(7);
                return;
            case R.id.toolbar_back:
                onBackPressed();
                return;
            case R.id.toolbar_done:
                // saveLocationFormat repeats this any-selected check itself.
                if (isCustomSelected || isAreaSelected || isCitySelected || isStateSelected || isCountrySelected
                        || isLatLong1Selected || isLatLong2Selected || isLatLong3Selected) {
                    selectLocationOption(8);
                } else {
                    Snackbar.make(customLocationInput, getResources().getString(R.string.enter_location_msg), Snackbar.LENGTH_SHORT).show();
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(customLocationInput.getWindowToken(), 0);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the callback receives no new positions while the screen is
        // paused.
        removeLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // True forces a geocode once a position is held, so coming back to the screen refreshes
        // the address labels even when no address part is selected.
        requestLocationUpdates(true);
    }

    // forceGeocode forces a geocode. Without it, a geocode runs only if an address option is
    // selected, and the coordinate text is then left alone; otherwise only the coordinate text is
    // refreshed. With it both happen. Geocodes run one at a time off the main thread. With no fix
    // yet, updates are requested instead, and the fix they bring calls back here through the
    // location callback.
    public void refreshLocation(boolean forceGeocode) {
        if (lastLocation != null) {
            if (forceGeocode) {
                AsyncTask.SERIAL_EXECUTOR.execute(this::geocodeLocation);
            } else if (isAreaSelected || isCitySelected || isStateSelected || isCountrySelected) {
                AsyncTask.SERIAL_EXECUTOR.execute(this::geocodeLocation);
                return;
            }
            setLatLongText(lastLocation);
            return;
        }
        requestLocationUpdates(false);
    }

    public void removeLocationUpdates() {
        FusedLocationProviderClient client = locationClient;
        if (client != null) {
            // Updates are removed per callback, so this must be the same object passed when
            // registering.
            Task<Void> task = client.removeLocationUpdates(locationCallback);
            OnCompleteListener<Void> completeListener = new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> completedTask) {
                    Objects.requireNonNull(Activity_LocationFormat.this);
                }
            };
            // A listener tied to the activity is dropped when the activity stops.
            task.addOnCompleteListener(this, completeListener);
        }
    }


    // Location settings are checked first, and updates are registered only when the check
    // succeeds. forceGeocode is passed on to refreshLocation after registration. Every successful call
    // registers the callback again.
    public void requestLocationUpdates(boolean forceGeocode) {
        Task<LocationSettingsResponse> settingsTask = this.settingsClient.checkLocationSettings(this.settingsRequest);
        settingsTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            // Once location settings are satisfied, register the callback for location updates
            @Override
            @SuppressLint({"MissingPermission"})
            public void onSuccess(LocationSettingsResponse obj) {
                Activity_LocationFormat activity = Activity_LocationFormat.this;
                FusedLocationProviderClient client = activity.locationClient;
                LocationRequest locationRequest = activity.locationRequest;
                LocationCallback callback = activity.locationCallback;
                // Success listeners tied to the activity run on the main thread, so myLooper is
                // normally the main looper; the fallback covers a thread without a looper.
                Looper myLooper = Looper.myLooper();
                Objects.requireNonNull(client);
                if (myLooper == null) {
                    myLooper = Looper.getMainLooper();
                }
                // Registering again with the same callback replaces its earlier request instead of
                // adding a second stream of updates.
                client.requestLocationUpdates(locationRequest, callback, myLooper);
                // This runs right after the registration is posted, so lastLocation may still
                // hold the previous fix or null. With no fix yet the callback refreshes once one
                // arrives; refreshLocation would only request updates again, and again.
                if (lastLocation != null) Activity_LocationFormat.this.refreshLocation(forceGeocode);
            }
        });
        settingsTask.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception exc) {
                // RESOLUTION_REQUIRED carries a resolution, which is launched with request code 1
                // so the user can change settings. SETTINGS_CHANGE_UNAVAILABLE cannot be resolved
                // from the app, so only a toast is shown. All other statuses are ignored.
                int statusCode = ((ApiException) exc).getStatusCode();
                if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult(Activity_LocationFormat.this, 1);
                    } catch (IntentSender.SendIntentException unused) {
                    }
                } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                    Toast.makeText(Activity_LocationFormat.this, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Clears the custom flag together with the three coordinate flags and greys their rows; the
    // custom text and the coordinate texts are kept, so reselecting shows the earlier values.
    public final void resetLatLongViews() {
        customIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        latLong1Icon.setImageResource(R.drawable.ic_dilog_check_gray);
        latLong2Icon.setImageResource(R.drawable.ic_dilog_check_gray);
        latLong3Icon.setImageResource(R.drawable.ic_dilog_check_gray);
        customLocationInput.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        latLong1Text.setTextColor(ContextCompat.getColor(
                this, R.color.colorBlackSubheadingDisable));
        latLong2Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        latLong3Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        isLatLong3Selected = false;
        isLatLong2Selected = false;
        isLatLong1Selected = false;
        isCustomSelected = false;
        NativeAdBinder.setTextColorRes(this, R.color.colorPrimaryDark, customHeaderText);
        NativeAdBinder.setTextColorRes(this, R.color.colorPrimaryDark, latLongHeaderText);
    }

    // Runs after an address part is toggled: with no address part and no custom choice left,
    // coordinate row 1 is selected so some option stays on. Coordinate flags are not checked
    // because every caller has just cleared them with resetLatLongViews.
    public final void selectDefaultLocation() {
        if (!isCitySelected && !isCountrySelected && !isStateSelected && !isAreaSelected && !isCustomSelected) {
            selectLocationOption(5);
        }
    }

    // Formats a pair as "<lat> N|S <lon> E|W". style 0 gives decimal degrees, 1 gives degrees and
    // decimal minutes, 2 gives degrees/minutes/seconds, and any other value gives decimal degrees
    // again. Example for -33.8688, 151.2093: 0 gives "33.8688° S 151.2093° E"; 1 gives
    // "33° 52.128' S 151° 12.558' E"; 2 gives "33° 52' 7.68" S 151° 12' 33.48" E".
    public String formatCoordinates(int style, double latitude, double longitude, boolean zeroAsText) {
        StringBuilder latBuilder = new StringBuilder();
        StringBuilder lonBuilder = new StringBuilder();
        String latitudeText;
        String suffix;
        // When zeroAsText is set, an exact 0,0 pair returns "0" instead of coordinates.
        // setLatLongText passes false, so a 0,0 fix is still formatted there.
        if (!zeroAsText || !(Double.compare(latitude, this.zeroValue.doubleValue()) == 0 && Double.compare(longitude, this.zeroValue.doubleValue()) == 0)) {
            String latConverted;
            String lonConverted;
            if (style != 0) {
                String minuteMark;
                if (style != 1) {
                    if (style != 2) {
                        // Pattern ###.##### keeps at most five decimals and drops trailing zeros,
                        // e.g. 151.2093 stays 151.2093 and 12.3456789 becomes 12.34568; the
                        // decimal separator follows the default locale.
                        DecimalFormat decimalFormat = new DecimalFormat("###.#####");
                        latBuilder.append(decimalFormat.format(Math.abs(latitude)));
                        latBuilder.append('°');
                        lonBuilder.append(decimalFormat.format(Math.abs(longitude)));
                        lonBuilder.append('°');
                    } else {
                        // Absolute values are converted so no minus sign reaches the text; the
                        // hemisphere letter added below carries the sign. Location.convert with 2
                        // returns degrees:minutes:seconds, split on ':' into three parts.
                        latConverted = Location.convert(Math.abs(latitude), 2);
                        lonConverted = Location.convert(Math.abs(longitude), 2);
                        String[] latParts = latConverted.split(":");
                        String[] lonParts = lonConverted.split(":");
                        latBuilder.append(latParts[0]);
                        latBuilder.append("° ");
                        latBuilder.append(latParts[1]);
                        latBuilder.append("' ");
                        latBuilder.append(latParts[2]);
                        suffix = "\"";
                        latBuilder.append(suffix);
                        lonBuilder.append(lonParts[0]);
                        lonBuilder.append("° ");
                        lonBuilder.append(lonParts[1]);
                        lonBuilder.append("' ");
                        lonBuilder.append(lonParts[2]);
                        lonBuilder.append(suffix);
                    }
                } else {
                    // Location.convert with 1 returns degrees:decimal minutes, so only two parts
                    // exist after the split.
                    latConverted = Location.convert(Math.abs(latitude), 1);
                    lonConverted = Location.convert(Math.abs(longitude), 1);
                    minuteMark = "'";
                    String[] latParts = latConverted.split(":");
                    String[] lonParts = lonConverted.split(":");
                    latBuilder.append(latParts[0]);
                    latBuilder.append("° ");
                    latBuilder.append(latParts[1]);
                    latBuilder.append(minuteMark);
                    lonBuilder.append(lonParts[0]);
                    lonBuilder.append("° ");
                    lonBuilder.append(lonParts[1]);
                    lonBuilder.append(minuteMark);
                }
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("###.#####");
                latBuilder.append(decimalFormat.format(Math.abs(latitude)));
                latBuilder.append("°");
                lonBuilder.append(decimalFormat.format(Math.abs(longitude)));
                lonBuilder.append("°");
            }
            StringBuilder latitudeLine = new StringBuilder();
            latitudeLine.append(latBuilder.toString());
            suffix = " S";
            // Zero and positive latitudes read N and negatives S; -0.0 is not below 0.0, so it
            // reads N too.
            if (latitude < 0.0d) {
            } else {
                suffix = " N";
            }
            latitudeLine.append(suffix);
            latitudeText = latitudeLine.toString();
            StringBuilder longitudeLine = new StringBuilder();
            longitudeLine.append(lonBuilder.toString());
            suffix = " W";
            // Same rule for longitude, so 0 reads E.
            if (longitude < 0.0d) {
            } else {
                suffix = " E";
            }
            longitudeLine.append(suffix);
            return latitudeText + " " + longitudeLine.toString();
        }
        return "0";
    }

    // Clears the four address flags, greys their rows and empties the header; the geocoded labels
    // and the stored address parts are left untouched.
    public final void resetAddressViews() {
        areaIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        cityIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        stateIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        countryIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        areaText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        cityText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        stateText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        countryText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        isCountrySelected = false;
        isStateSelected = false;
        isCitySelected = false;
        isAreaSelected = false;
        edt_header.setText("");
        edt_header.setHint(R.string.location_title);
        NativeAdBinder.setTextColorRes(this, R.color.colorPrimaryDark, headerText);
    }

    // Undoes removeLocationUpdatesAndShow by bringing back each check icon and hiding each
    // spinner. Called after each successful geocode and by the 20-second timer, whichever comes
    // first; a second call changes nothing.
    public void showAddressViews() {
        if (areaIcon.getVisibility() == View.GONE) {
            areaIcon.setVisibility(View.VISIBLE);
        }
        if (cityIcon.getVisibility() == View.GONE) {
            cityIcon.setVisibility(View.VISIBLE);
        }
        if (countryIcon.getVisibility() == View.GONE) {
            countryIcon.setVisibility(View.VISIBLE);
        }
        if (stateIcon.getVisibility() == View.GONE) {
            stateIcon.setVisibility(View.VISIBLE);
        }
        if (areaProgress.getVisibility() == View.VISIBLE) {
            areaProgress.setVisibility(View.GONE);
        }
        if (stateProgress.getVisibility() == View.VISIBLE) {
            stateProgress.setVisibility(View.GONE);
        }
        if (countryProgress.getVisibility() == View.VISIBLE) {
            countryProgress.setVisibility(View.GONE);
        }
        if (cityProgress.getVisibility() == View.VISIBLE) {
            cityProgress.setVisibility(View.GONE);
        }
    }

    // Only the first selected coordinate row in the order 1, 2, 3 is written, with style 0, 1 or
    // 2; with none selected nothing changes, and the other rows keep their earlier text. Because
    // zeroAsText is false, a 0,0 position prints as "0° N 0° E".
    public final void setLatLongText(Location location) {
        int style;
        TextView rowText;
        if (isLatLong1Selected) {
            rowText = latLong1Text;
            style =  0;
        } else if (isLatLong2Selected) {
            rowText = latLong2Text;
            style =  1;
        } else if (isLatLong3Selected) {
            rowText = latLong3Text;
            style =  2;
        } else {
            return;
        }
        rowText.setText(formatCoordinates(style, location.getLatitude(), location.getLongitude(), false));
    }

    // Option codes: 0 custom, 1 to 4 area, city, state and country, 5 to 7 the coordinate styles,
    // 8 save; any other value acts like 5 without requesting updates. Every exception inside is
    // swallowed, so a failure shows no message.
    public void selectLocationOption(int option) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only the custom option opens the keyboard; every other option hides it.
            if (option != 0) {
                inputMethodManager.hideSoftInputFromWindow(customLocationInput.getWindowToken(), 0);
            } else {
                inputMethodManager.showSoftInput(customLocationInput, InputMethodManager.SHOW_IMPLICIT);
            }
            if (option == 0) {
                // Custom excludes everything else, so both groups are reset before it is ticked.
                resetAddressViews();
                resetLatLongViews();
                customHeaderText.setTextColor(getResources().getColor(R.color.colorBlack));
                customLocationInput.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
                customIcon.setImageResource(R.drawable.ic_dilog_check_blue);
                isCustomSelected = true;
            } else if (option != 8) {
                switch (option) {
                    case 1:
                        toggleAreaOption();
                        return;
                    case 2:
                        toggleCityOption();
                        return;
                    case 3:
                        toggleStateOption();
                        return;
                    case 4:
                        toggleCountryOption();
                        return;
                    case 5:
                        // Each coordinate style clears every other option, then asks for updates
                        // so the row gets written from a held or newly arriving position.
                        resetAddressViews();
                        resetLatLongViews();
                        latLongHeaderText.setTextColor(getResources().getColor(R.color.colorBlack));
                        latLong1Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
                        latLong1Icon.setImageResource(R.drawable.ic_dilog_check_blue);
                        isLatLong1Selected = true;
                        requestLocationUpdates(false);
                        return;
                    case 6:
                        resetAddressViews();
                        resetLatLongViews();
                        latLongHeaderText.setTextColor(getResources().getColor(R.color.colorBlack));
                        latLong2Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
                        latLong2Icon.setImageResource(R.drawable.ic_dilog_check_blue);
                        isLatLong2Selected = true;
                        requestLocationUpdates(false);
                        return;
                    case 7:
                        resetAddressViews();
                        resetLatLongViews();
                        latLongHeaderText.setTextColor(getResources().getColor(R.color.colorBlack));
                        latLong3Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
                        latLong3Icon.setImageResource(R.drawable.ic_dilog_check_blue);
                        isLatLong3Selected = true;
                        requestLocationUpdates(false);
                        return;
                    default:
                        resetAddressViews();
                        resetLatLongViews();
                        latLongHeaderText.setTextColor(getResources().getColor(R.color.colorBlack));
                        latLong1Text.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
                        latLong1Icon.setImageResource(R.drawable.ic_dilog_check_blue);
                        isLatLong1Selected = true;
                        return;
                }
            } else {
                // Save is reached only through option 8, from the done button in onClick.
                saveLocationFormat();
            }
        } catch (Exception unused) {
        }
    }

    // onClick has already flipped isAreaSelected. Choosing an address part clears the custom and
    // coordinate options. refreshLocation rebuilds the header in the background, so the empty
    // check below sees the value of the previous geocode. The warning also shows on deselect.
    public final void toggleAreaOption() {
        if (isAreaSelected) {
            NativeAdBinder.setTextColorRes(this, R.color.colorBlack, headerText);
            areaText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            areaIcon.setImageResource(R.drawable.ic_dilog_check_blue);
        } else {
            areaText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
            areaIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        }
        resetLatLongViews();
        // Example: with only area ticked, unticking it leaves no address part, so this selects
        // coordinate row 1 and clears the address header before the refresh below writes the
        // coordinates.
        selectDefaultLocation();
        refreshLocation(false);
        if (subLocality.isEmpty()) {
            Snackbar.make(mainLayout, getResources().getString(R.string.are_not_found), Snackbar.LENGTH_SHORT).show();
        }
    }

    // Same flow as toggleAreaOption, checked against city, which also holds the sub-admin fallback
    // from geocodeLocation, so the warning means both were missing.
    public final void toggleCityOption() {
        if (isCitySelected) {
            NativeAdBinder.setTextColorRes(this, R.color.colorBlack, headerText);
            cityIcon.setImageResource(R.drawable.ic_dilog_check_blue);
            cityText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
        } else {
            cityIcon.setImageResource(R.drawable.ic_dilog_check_gray);
            cityText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
        }
        resetLatLongViews();
        selectDefaultLocation();
        refreshLocation(false);
        if (city.isEmpty()) {
            Snackbar.make(mainLayout, "" + getResources().getString(R.string.city_not_found), Snackbar.LENGTH_SHORT).show();
        }
    }

    // Same flow as toggleAreaOption, checked against the country name from the last geocode.
    public final void toggleCountryOption() {
        if (isCountrySelected) {
            NativeAdBinder.setTextColorRes(this, R.color.colorBlack, headerText);
            countryText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            countryIcon.setImageResource(R.drawable.ic_dilog_check_blue);
        } else {
            countryText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
            countryIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        }
        resetLatLongViews();
        selectDefaultLocation();
        refreshLocation(false);
        if (country.isEmpty()) {
            Snackbar.make(mainLayout, "" + getResources().getString(R.string.country_not_found), Snackbar.LENGTH_SHORT).show();
        }
    }

    // Same flow as toggleAreaOption, checked against the admin-area value stored in state.
    public final void toggleStateOption() {
        if (isStateSelected) {
            NativeAdBinder.setTextColorRes(this, R.color.colorBlack, headerText);
            stateText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheading));
            stateIcon.setImageResource(R.drawable.ic_dilog_check_blue);
        } else {
            stateText.setTextColor(ContextCompat.getColor(this, R.color.colorBlackSubheadingDisable));
            stateIcon.setImageResource(R.drawable.ic_dilog_check_gray);
        }
        resetLatLongViews();
        selectDefaultLocation();
        refreshLocation(false);
        if (state.isEmpty()) {
            Snackbar.make(mainLayout, "" + getResources().getString(R.string.state_not_found), Snackbar.LENGTH_SHORT).show();
        }
    }

    // Shows loading spinners for the address fields, then stops location updates after a timeout
    public final void removeLocationUpdatesAndShow() {
        // Without a network nothing happens: no spinners and no timer, and the labels stay as they
        // are.
        if (AppUtils.isNetworkAvailable(this)) {
            if (areaIcon.getVisibility() == View.VISIBLE) {
                areaIcon.setVisibility(View.GONE);
            }
            if (cityIcon.getVisibility() == View.VISIBLE) {
                cityIcon.setVisibility(View.GONE);
            }
            if (countryIcon.getVisibility() == View.VISIBLE) {
                countryIcon.setVisibility(View.GONE);
            }
            if (stateIcon.getVisibility() == View.VISIBLE) {
                stateIcon.setVisibility(View.GONE);
            }
            if (areaProgress.getVisibility() == View.GONE) {
                areaProgress.setVisibility(View.VISIBLE);
            }
            if (stateProgress.getVisibility() == View.GONE) {
                stateProgress.setVisibility(View.VISIBLE);
            }
            if (countryProgress.getVisibility() == View.GONE) {
                countryProgress.setVisibility(View.VISIBLE);
            }
            if (cityProgress.getVisibility() == View.GONE) {
                cityProgress.setVisibility(View.VISIBLE);
            }
            // Handler() binds to the calling thread's looper, here the main thread, so the timer's
            // view changes run there. Each call posts its own timer, and each timer removes
            // updates 20 seconds after its own call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After this no new positions arrive until onResume, a refresh or a coordinate
                    // option registers updates again.
                    removeLocationUpdates();
                    showAddressViews();
                    // Warns when any of the four parts is still empty, including parts that are
                    // not selected.
                    if (state.isEmpty() || country.isEmpty() || city.isEmpty() || subLocality.isEmpty()) {
                        Snackbar.make(mainLayout, "" + getString(R.string.no_location_found), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }, 20000L);
        }
    }

    // Reverse-geocodes lastLocation into the four address parts and the header text. Geocoder runs
    // synchronously on the calling thread, which refreshLocation keeps off the main thread; the
    // views are set on the UI thread. Any exception is only logged, and the previous values stay.
    public final void geocodeLocation() {
        Location location = lastLocation;
        if (location != null) {
            try {
                // Asks for at most one address; getFromLocation blocks and can throw an
                // IOException when the service is unreachable, which the catch below only logs.
                List addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), lastLocation.getLongitude(), 1);
                // An empty result changes nothing: the stored parts, the labels and the header
                // keep their previous values.
                if (addresses != null && addresses.size() > 0) {
                    formattedAddress = "";
                    StringBuilder countryBuilder = new StringBuilder();
                    // A missing part is stored as "", so its label shows the hint and the
                    // not-found warnings fire.
                    countryBuilder.append("");
                    countryBuilder.append(Objects.toString(((Address) addresses.get(0)).getCountryName(), ""));
                    country = countryBuilder.toString();
                    StringBuilder stateBuilder = new StringBuilder();
                    stateBuilder.append("");
                    stateBuilder.append(Objects.toString(((Address) addresses.get(0)).getAdminArea(), ""));
                    state = stateBuilder.toString();
                    StringBuilder cityBuilder = new StringBuilder();
                    cityBuilder.append("");
                    cityBuilder.append(Objects.toString(((Address) addresses.get(0)).getLocality(), ""));
                    city = cityBuilder.toString();
                    StringBuilder subLocalityBuilder = new StringBuilder();
                    subLocalityBuilder.append("");
                    subLocalityBuilder.append(Objects.toString(((Address) addresses.get(0)).getSubLocality(), ""));
                    subLocality = subLocalityBuilder.toString();
                    // Falls back to the sub-admin area when the locality is absent. That value can
                    // also be missing.
                    if (city.equals("null") || city.equals("")) {
                        StringBuilder subAdminAreaBuilder = new StringBuilder();
                        subAdminAreaBuilder.append("");
                        subAdminAreaBuilder.append(Objects.toString(((Address) addresses.get(0)).getSubAdminArea(), ""));
                        city = subAdminAreaBuilder.toString();
                    }
                    // The labels are posted to the UI thread while assembly continues here; they
                    // show every raw part whether or not it is selected.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            areaText.setText(subLocality);
                            cityText.setText(city);
                            stateText.setText(state);
                            countryText.setText(country);
                            showAddressViews();
                        }
                    });
                    // Selected, valid parts are joined with ", " in the order area, city, state,
                    // country. Example: area "Surry Hills" and city "Sydney" give "Surry Hills,
                    // Sydney", and state "New South Wales" with country "Australia" gives "New
                    // South Wales, Australia.".
                    if (isAreaSelected && isValidText(subLocality)) {
                        formattedAddress = subLocality;
                    }
                    if (isAreaSelected && (isCitySelected || isStateSelected || isCountrySelected) && isValidText(subLocality)) {
                        formattedAddress += ", ";
                    }
                    if (isCitySelected && isValidText(city)) {
                        formattedAddress += city;
                    }
                    if (isCitySelected && (isStateSelected || isCountrySelected) && isValidText(city)) {
                        formattedAddress += ", ";
                    }
                    if (isStateSelected && isValidText(state)) {
                        formattedAddress += state;
                    }
                    if (isStateSelected && isCountrySelected && isValidText(state)) {
                        formattedAddress += ", ";
                    }
                    // A period follows the country only when another part is selected, so country
                    // alone gives "Australia" with no period.
                    if (isCountrySelected && isValidText(country)) {
                        StringBuilder addressBuilder;
                        if (isStateSelected || isCitySelected || isAreaSelected) {
                            addressBuilder = new StringBuilder();
                            addressBuilder.append(formattedAddress);
                            addressBuilder.append(country);
                            addressBuilder.append(".");
                        } else {
                            addressBuilder = new StringBuilder();
                            addressBuilder.append(formattedAddress);
                            addressBuilder.append(country);
                        }
                        formattedAddress = addressBuilder.toString();
                    }
                    // A part that turned out missing leaves no separator at the end.
                    if (formattedAddress.endsWith(", ")) {
                        // Example: area and city selected with an empty city first give "Surry
                        // Hills, ", which becomes "Surry Hills".
                        formattedAddress = formattedAddress.substring(0, formattedAddress.length() - 2);
                    }
                    if (!isAreaSelected && !isCountrySelected && !isCitySelected && !isStateSelected && isValidText(country)) {
                        formattedAddress = "";
                    }
                    // An empty result leaves the header as it was, including text the user typed;
                    // a non-empty one replaces it, even if the user edited the header while the
                    // geocode ran.
                    if (!formattedAddress.equals("") && formattedAddress.length() > 0) {
                        final String header = formattedAddress;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                edt_header.setText(header);
                                edt_header.setTextColor(ContextCompat.getColor(Activity_LocationFormat.this, R.color.colorBlackSubheading));
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            requestLocationUpdates(false);
        }
    }

    // Rejects null, empty and the literal "null". The text is not trimmed here.
    public boolean isValidText(String text) {
        return text != null && !text.isEmpty() && text.length() > 0 && !text.equals("null");
    }

    // Saves under location_format the text of the first selected group in the order custom,
    // coordinate rows 1 to 3, address header; the eight flags are written only when that text
    // passes isValidText. Custom text is trimmed before the check and the save, while the other
    // texts are saved exactly as shown.
    public final void saveLocationFormat() {
        try {
            String noOptionMessage;
            String invalidMessage;
            if (isCustomSelected || isAreaSelected || isCitySelected || isStateSelected || isCountrySelected || isLatLong1Selected || isLatLong2Selected || isLatLong3Selected) {
                boolean invalid = false;
                if (!isCustomSelected) {
                    if (isLatLong1Selected) {
                        if (isValidText(latLong1Text.getText().toString())) {
                            prefs.putStringPref(this, "location_format", latLong1Text.getText().toString());
                        } else {
                            invalidMessage = getResources().getString(R.string.enter_custom_location);
                            Snackbar.make(customLocationInput, invalidMessage, Snackbar.LENGTH_SHORT).show();
                            invalid = true;
                        }
                    } else if (isLatLong2Selected) {
                        if (isValidText(latLong2Text.getText().toString())) {
                            prefs.putStringPref(this, "location_format", latLong2Text.getText().toString());
                        } else {
                            invalidMessage = getResources().getString(R.string.enter_custom_location);
                            Snackbar.make(customLocationInput, invalidMessage, Snackbar.LENGTH_SHORT).show();
                            invalid = true;
                        }
                    } else if (isLatLong3Selected) {
                        if (isValidText(latLong3Text.getText().toString())) {
                            prefs.putStringPref(this, "location_format", latLong3Text.getText().toString());
                        } else {
                            invalidMessage = getResources().getString(R.string.enter_custom_location);
                            Snackbar.make(customLocationInput, invalidMessage, Snackbar.LENGTH_SHORT).show();
                            invalid = true;
                        }
                    } else if (isAreaSelected || isCitySelected || isStateSelected || isCountrySelected) {
                        if (isValidText(edt_header.getText().toString())) {
                            prefs.putStringPref(this, "location_format", edt_header.getText().toString());
                        } else {
                            invalidMessage = getResources().getString(R.string.enter_custom_location);
                            Snackbar.make(customLocationInput, invalidMessage, Snackbar.LENGTH_SHORT).show();
                            invalid = true;
                        }
                    }
                } else if (isValidText(customLocationInput.getText().toString().trim())) {
                    prefs.putStringPref(this, "location_format", customLocationInput.getText().toString().trim());
                } else {
                    invalidMessage = getResources().getString(R.string.enter_custom_location);
                    Snackbar.make(customLocationInput, invalidMessage, Snackbar.LENGTH_SHORT).show();
                    invalid = true;
                }

                // A rejected text stores nothing, so neither the format nor any flag changes.
                if (!invalid) {
                    prefs.putBooleanPref(this, "is_custom", isCustomSelected);
                    prefs.putBooleanPref(this, "is_lat_long_1", isLatLong1Selected);
                    prefs.putBooleanPref(this, "is_lat_long_2", isLatLong2Selected);
                    prefs.putBooleanPref(this, "is_lat_long_3", isLatLong3Selected);
                    prefs.putBooleanPref(this, "is_area", isAreaSelected);
                    prefs.putBooleanPref(this, "is_city", isCitySelected);
                    prefs.putBooleanPref(this, "is_state", isStateSelected);
                    prefs.putBooleanPref(this, "is_country", isCountrySelected);
                    // A custom choice closes the screen at once; the other choices first show a
                    // confirmation whose OK button is handled by FormatDialogClickListener.
                    if (!isCustomSelected) {
                        try {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(getString(R.string.save_location_msg));
                                builder.setPositiveButton(getString(R.string.ok), new FormatDialogClickListener(this));
                                builder.create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        finish();
                    }
                }

            } else {
                // Repeats the nothing-selected check that onClick already makes before calling
                // here.
                noOptionMessage = getResources().getString(R.string.enter_location_msg);
                Snackbar.make(customLocationInput, noOptionMessage, Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception unused) {
        }
    }
}
