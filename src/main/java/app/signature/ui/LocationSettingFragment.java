/*
 * Drives the location stamp settings screen and the native ad shown on it. onCreateView builds the
 * view and creates the PrefsStore that every later read and write goes through. It then binds one
 * cached native ad, Facebook when no AdMob id is configured and AdMob otherwise, and requests the
 * next one. After that it wires the on/off switch and the six rows to onClick and ends with
 * refreshSettings, which onResume repeats so values saved by the editor activities show on return.
 * Turning the stamp on and opening the format row both wait on location permission, with codes 101
 * and 102 carried through onRequestPermissionsResult, while the other rows go through
 * launchWithAds.
 */
package app.signature.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdStore;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.SecondaryAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoadingTimer;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;
import app.signature.util.ClickCounter;
import app.signature.util.OpenSettingsListener;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontStyle;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LocationFormat;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

import java.util.ArrayList;

/**
 * Settings screen for the location stamp. Each row opens an editor activity, but only while the
 * stamp toggle is on; otherwise a hint is shown. Values are read from and written to
 * PrefsStore under the "location_*" and "is_location_stamp" keys.
 */
public class LocationSettingFragment
        extends Fragment implements View.OnClickListener {
    /**
     * Set from getContext() in onCreateView and used to inflate and request the Facebook ad and to
     * request the AdMob ad.
     */
    public Context context;
    /**
     * Text size read from "location_size" by refreshSettings, default 10, and shown as plain
     * digits.
     */
    public int fontSize = 0;

    /**
     * Inflated with a null parent in onCreateView and returned as the fragment's view; every view
     * lookup below searches it.
     */
    public View rootView;
    /**
     * Anchor view for the Snackbar in showEnableLocationHint.
     */
    public RelativeLayout mainView;
    /**
     * Mirrors "is_location_stamp"; refreshSettings, updateLocationToggle and the checked-change
     * listener rewrite it, and every editor row, the format row included, checks it before opening
     * anything.
     */
    public boolean locationEnabled = false;
    /**
     * Only assigned in onCreateView when an activity is attached, yet the rest of onCreateView,
     * refreshSettings and the toggle handlers read it with no null check.
     */
    public PrefsStore preferences;

    /**
     * Position index from "location_pos", default 4, turned into display text by getPositionName.
     */
    public int stampPosition = 0;
    /**
     * Created in onCreateView before any listener is registered; supplies the permission requests,
     * font loading, position names and the shared permission dialog.
     */
    public AppUtils stampHelper;
    public RelativeLayout
            locationFormatRow,
            fontStyleRow,
            fontSizeRow,
            fontColorRow,
            stampPositionRow,
            backgroundColorRow;
    public SwitchCompat toggleSwitch;
    public RelativeLayout toggleRow;
    public TextView toggleLabel;

    /**
     * In this declaration only textColor gets -1; backgroundColor starts at the int default 0.
     * refreshSettings overwrites both from preferences.
     */
    public int backgroundColor, textColor = -1;
    /**
     * Font file name from "location_font", default "rfsemibold.ttf", passed to loadFont.
     */
    public String locationFont;

    public TextView
            positionValue,
            fontSizeValue,
            colorValue,
            backgroundValue,
            formatValue,
            fontStyleValue;

    public Typeface fontTypeface;
    /**
     * Read from "isPurcheshOrNot" each time the view is created; when true, openLocationFormat
     * never takes its ad branch.
     */
    public boolean purchased;

    /**
     * Recreated with each view, so lastClickTime starts fresh per view while the static clickCount
     * keeps its value across recreated views.
     */
    public ClickCounter clickCounter;

    public LocationSettingFragment() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout's own root layout_ attributes are not applied; the fragment
        // manager attaches the returned view to the container itself.
        rootView = View.inflate(getContext(), R.layout.fragment_location_setting, null);

        clickCounter = new ClickCounter();

        mainView = rootView.findViewById(R.id.mainView);

        // preferences is only created when getActivity() returns non-null, and the code below reads it
        // unconditionally.
        if (getActivity() != null) {
            // Runs on the calling thread so the preferences exist before they are read below.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LocationSettingFragment fragment = LocationSettingFragment.this;
                    fragment.preferences = new PrefsStore(fragment.getActivity());
                }
            });
            thread.run();
        }

        context = getContext();


        // A null or empty AdMob id selects the Facebook path; if the Facebook id is also null or
        // empty, no ad is bound or requested at all.
        if (AdConfig.admobNativeId == null || AdConfig.admobNativeId.isEmpty()) {
            if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
                // The cached ad is null when none has loaded yet; nothing is bound then, but a
                // load is still requested below.
                NativeAd fbNativeAd = NativeAdStore.facebookNativeAd;
                if (fbNativeAd != null) {
                    // Any exception while binding is printed and the screen still opens without
                    // the ad.
                    try {

                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        NativeAdLayout adView = rootView.findViewById(R.id.native_ad_container);
                        // Inflated against the container for its layout params but not attached
                        // (false), then added explicitly on the next line.
                        LinearLayout adUnit = (LinearLayout) layoutInflater.inflate(R.layout.ad_unit, adView, false);
                        adView.addView(adUnit);
                        LinearLayout adChoicesContainer = rootView.findViewById(R.id.ad_choices_container);
                        // The AdChoices view replaces whatever the container held and sits alone
                        // at index 0.
                        AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeAd, adView);
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);
                        com.facebook.ads.MediaView nativeAdIcon = adUnit.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);
                        com.facebook.ads.MediaView nativeAdMedia = adUnit.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adUnit.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adUnit.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);

                        FrameLayout mediaFrame = adUnit.findViewById(R.id.frm_media);

                        // Setting any listener makes the frame clickable, and this listener's
                        // onClick does nothing, so a tap handled by the frame itself starts no
                        // action.
                        mediaFrame.setOnClickListener(new MediaFrameClickListener(this));


                        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                        nativeAdBody.setText(fbNativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                        // With no call to action the button is hidden but keeps its space; its
                        // text is set either way.
                        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                        // Of the text views, only the title and the call-to-action button are
                        // registered as clickable; body, social context and sponsored label are
                        // not passed.
                        ArrayList<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        fbNativeAd.registerViewForInteraction(adUnit, nativeAdMedia, nativeAdIcon, clickableViews);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                // Runs whether or not a cached ad was bound above.
                NativeAdStore.loadFacebookNativeAd(context);
            }
        } else {

            // As on the Facebook path, a missing cached ad leaves the placeholder as inflated and
            // only triggers the load at the end.
            if (NativeAdStore.admobNativeAd != null) {

                FrameLayout frameLayout = rootView.findViewById(R.id.fl_adplaceholder);
                int layout;

                // A non-empty admobNativeIdAlt selects the second layout. Null or empty falls
                // back to the default one.
                if (AdConfig.admobNativeIdAlt != null && !AdConfig.admobNativeIdAlt.isEmpty()) {
                    layout = R.layout.ad_unified2;
                } else {
                    layout = R.layout.ad_unified;
                }


                // A null root drops the ad layout's own root layout_ attributes; it is sized by
                // the FrameLayout it is added to.
                @SuppressLint("InflateParams") NativeAdView unifiedNativeAdView = (NativeAdView) getLayoutInflater().inflate(layout, null);

                com.google.android.gms.ads.nativead.NativeAd nativeAd = NativeAdStore.admobNativeAd;
                NativeAdBinder.bindPrimaryViews(unifiedNativeAdView, (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                NativeAdBinder.bindSecondaryViews(unifiedNativeAdView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);


                // The headline is bound first and its result feeds bindBody; a null from bindBody
                // hides the body view and keeps its space, otherwise the body text is written
                // directly.
                if (NativeAdBinder.bindBody(nativeAd,
                        NativeAdBinder.bindHeadline(nativeAd,
                                (TextView) NativeAdBinder.findAdvertiserView(unifiedNativeAdView, R.id.ad_advertiser),
                                unifiedNativeAdView)) == null) {
                    unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findBodyView(unifiedNativeAdView, 0)).setText(nativeAd.getBody());
                }

                // Each optional asset below follows one rule: a null value hides its view,
                // otherwise the value is written. The icon uses GONE so its space collapses; the
                // others use INVISIBLE and keep their space.
                if (nativeAd.getCallToAction() == null) {
                    unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) NativeAdBinder.findCallToActionView(unifiedNativeAdView, 0)).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getIcon() == null) {
                    unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    NativeAdBinder.loadIcon((ImageView) unifiedNativeAdView.getIconView(), nativeAd.getIcon().getDrawable(), unifiedNativeAdView, 0);
                }

                if (nativeAd.getPrice() == null) {
                    unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findPriceView(unifiedNativeAdView, 0)).setText(nativeAd.getPrice());
                }

                if (nativeAd.getStore() == null) {
                    unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findStoreView(unifiedNativeAdView, 0)).setText(nativeAd.getStore());

                }

                if (nativeAd.getStarRating() == null) {
                    unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindStarRating(nativeAd, (RatingBar) unifiedNativeAdView.getStarRatingView(), unifiedNativeAdView, 0);
                }

                if (nativeAd.getAdvertiser() == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindAdvertiser(nativeAd, (TextView) unifiedNativeAdView.getAdvertiserView(), unifiedNativeAdView, 0);
                }

                // Called after every asset view is filled or hidden, tying the ad object to this
                // view.
                unifiedNativeAdView.setNativeAd(nativeAd);

                // Clearing first keeps a single ad in the placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);


            }
            NativeAdStore.loadAdmobNativeAd(context);
        }
        // Depends on preferences set above, so this point requires an attached activity.
        PrefsStore prefs = preferences;
        FragmentActivity activity = getActivity();
        this.purchased = prefs.getBooleanPrefDefaultTrue(activity, "isPurcheshOrNot");

        stampHelper = new AppUtils();


        toggleSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_on_off);
        toggleRow = (RelativeLayout) rootView.findViewById(R.id.relative_toggle);

        locationEnabled = preferences.getBooleanPrefDefaultTrue(getActivity(), "is_location_stamp");
        // The switch is set before its checked-change listener exists, so restoring the saved
        // state here triggers no permission request and no write.
        toggleSwitch.setChecked(locationEnabled);
        // Both the switch and its row go to onClick; the row forwards to the switch through
        // performClick.
        toggleSwitch.setOnClickListener(this);
        toggleRow.setOnClickListener(this);

        // Fires on every checked-state change, including a tap and setChecked from
        // refreshSettings, so a tap on the switch reaches both this listener and onClick, and each
        // writes the same preference.
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // When requestLocationPermissions returns false, the flag, label and
                    // preference stay as they were while the switch shows checked; a later grant
                    // with code 101 calls updateLocationToggle, which copies the switch state.
                    if (!stampHelper.requestLocationPermissions(getActivity(), 101))
                        return;
                    locationEnabled = true;
                    toggleLabel.setText(getString(R.string.stamp_on));
                    preferences.putBooleanPref(getActivity(), "is_location_stamp", Boolean.valueOf(true));
                    return;
                }
                // Turning the stamp off needs no permission.
                locationEnabled = false;
                toggleLabel.setText(getString(R.string.stamp_off));
                preferences.putBooleanPref(getActivity(), "is_location_stamp", Boolean.valueOf(false));
            }
        });

        locationFormatRow = (RelativeLayout) rootView.findViewById(R.id.linear_location_format);
        fontSizeRow = (RelativeLayout) rootView.findViewById(R.id.linear_font_size);
        stampPositionRow = (RelativeLayout) rootView.findViewById(R.id.linear_stamp_position);
        fontStyleRow = (RelativeLayout) rootView.findViewById(R.id.linear_font_style);
        fontColorRow = (RelativeLayout) rootView.findViewById(R.id.linear_font_color);
        backgroundColorRow = (RelativeLayout) rootView.findViewById(R.id.linear_background_color);

        formatValue = (TextView) rootView.findViewById(R.id.txt_format_value);
        positionValue = (TextView) rootView.findViewById(R.id.txt_position_value);
        fontSizeValue = (TextView) rootView.findViewById(R.id.txt_font_value);
        colorValue = (TextView) rootView.findViewById(R.id.txt_color_value);
        backgroundValue = (TextView) rootView.findViewById(R.id.txt_background_value);
        fontStyleValue = (TextView) rootView.findViewById(R.id.txt_font_style_value);

        toggleLabel = (TextView) rootView.findViewById(R.id.text_shoton_toggle);

        // toggleLabel is only looked up here, after the listener is installed; the label follows
        // the restored switch state.
        if (toggleSwitch.isChecked()) {
            toggleLabel.setText(getString(R.string.stamp_on));
        } else {
            toggleLabel.setText(getString(R.string.stamp_off));
        }

        locationFormatRow.setOnClickListener(this);
        fontColorRow.setOnClickListener(this);
        fontSizeRow.setOnClickListener(this);
        stampPositionRow.setOnClickListener(this);
        fontStyleRow.setOnClickListener(this);
        backgroundColorRow.setOnClickListener(this);

        // Fills every value label; onResume calls it again each time the screen returns.
        refreshSettings();
        return rootView;
    }


    /**
     * Acts on request codes 101 (toggle) and 102 (location format), the same codes passed to
     * requestLocationPermissions. Only the first entry of grantResults is examined, and an empty array is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results arriving after detachment or during removal are dropped, since the code below
        // needs getActivity() and resources.
        if (isAdded()) {
            if (isRemoving())
                return;
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    AppUtils helper = stampHelper;
                    Activity activity = getActivity();
                    try {
                        // The settings dialog is created once and reused.
                        Dialog dialog = helper.permissionDialog;
                        AlertDialog alertDialog;
                        if (dialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getResources().getString(R.string.permission_denied_title));
                            builder.setMessage(activity.getResources().getString(R.string.allow_for_smooth));
                            builder.setPositiveButton(activity.getResources().getString(R.string.action_settings),
                                    new OpenSettingsListener(helper, activity));
                            alertDialog = builder.create();
                            helper.permissionDialog = alertDialog;
                        } else {
                            // If the shared dialog is already on screen, a second denial shows
                            // nothing more.
                            if (dialog.isShowing())
                                return;
                            alertDialog = helper.permissionDialog;
                        }
                        // Exceptions while building or showing the dialog are swallowed; a denial
                        // never reaches the request-code dispatch below.
                        alertDialog.show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Only a grant continues to the dispatch.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    return;
                // Code 101 re-applies the switch state now that permission exists; 102 opens the
                // format editor the user asked for. Any other code is ignored.
                if (requestCode == 101) {
                    updateLocationToggle();
                } else if (requestCode == 102) {
                    openLocationFormat();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads preferences so edits made in the editor activities appear; setChecked inside
        // refreshSettings fires the checked-change listener when the stored flag differs from the
        // switch.
        refreshSettings();
    }

    /**
     * adActionCount is static, so the alternation is shared across callers. Counts 0, 1, 2 try an
     * ad on 0 and 2 only. The interstitial is preferred over the secondary ad. When neither is
     * loaded, the intent is launched at once and the count still advances, so the next call skips
     * ads. In every path startActivity receives the intent exactly once, either directly or from
     * the ad callback.
     */
    public void launchWithAds(final Intent intent) {
        int parity;

        // The static count is advanced before any ad is tried, whatever the ad path then does.
        int actionCount = AdConfig.adActionCount;
        parity = actionCount % 2;
        actionCount += 1;
        AdConfig.adActionCount = actionCount;
        // Every second launch tries to show an ad first.
        if (parity == 0) {
            if (InterstitialAdManager.getInstance().isAdLoaded()) {
                InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }
                }, getActivity());
                return;
            }
            if (SecondaryAdManager.getInstance().isAdLoaded()) {
                SecondaryAdManager.getInstance().showAd(new SecondaryAdManager.OnAdFinishedListener() {
                    @Override
                    public void onGranted() {
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        startActivity(intent);
    }

    public final void openLocationFormat() {

        Intent intent = new Intent(getActivity(), Activity_LocationFormat.class);
        if (!this.locationEnabled) {
            showEnableLocationHint();
        } else {
            FragmentActivity activity = getActivity();
            boolean isPurchased = this.purchased;
            ClickCounter counter = this.clickCounter;
            long currentTimeMillis = System.currentTimeMillis();
            // Clicks within 500 ms of the previous one are ignored.
            if (counter.lastClickTime + 500 < currentTimeMillis) {
                // clickCount rises only for clicks that pass the 500 ms gate. For an unpurchased
                // user, counts 1, 2 and 3 open the editor directly, and the click that makes it 4
                // takes the ad branch. A purchased user always opens directly, and the count keeps
                // climbing past 4 without a reset.
                if ((ClickCounter.clickCount = ClickCounter.clickCount + 1) != 4 || isPurchased) {
                    // allowThreadDiskReads loosens StrictMode for this thread and returns the
                    // previous policy, which finally restores even if startActivity throws.
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        activity.startActivity(intent);
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                } else {
                    // Reset before the ad attempt, so the next three accepted clicks open directly
                    // again.
                    ClickCounter.clickCount = 0;
                    // The progress dialog lives in the static AppUtils.progressDialog; exceptions
                    // while showing it are swallowed and the timer still starts.
                    if (AppUtils.canShowAd(activity)) {
                        try {
                            AppUtils.progressDialog = new ProgressDialog(activity);
                            AppUtils.progressDialog.setMessage("Loading...");
                            AppUtils.progressDialog.setCancelable(false);
                            if (AppUtils.progressDialog != null && !AppUtils.progressDialog.isShowing()) {
                                AppUtils.progressDialog.show();
                            }
                        } catch (Exception ignored) {
                        }
                        // This branch never starts the intent itself; it is handed, with counter
                        // and activity, to a timer started with 1000 ms for both arguments.
                        new AdLoadingTimer(counter, 1000L, 1000L, activity, intent).start();
                    } else {
                        // When canShowAd returns false, the fourth click opens the editor at once
                        // like any other.
                        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            activity.startActivity(intent);
                        } finally {
                            StrictMode.setThreadPolicy(oldPolicy);
                        }
                    }
                }
            }
            // Updated even for ignored clicks, so a burst keeps pushing the window: taps at t,
            // t+400 and t+800 open at most once, since each later tap lands within 500 ms of the
            // one before.
            counter.lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called after a grant with code 101 and from a switch click that already has permission;
     * copies the switch's current state into locationEnabled, the label and "is_location_stamp".
     */
    public final void updateLocationToggle() {
        if (toggleSwitch.isChecked()) {
            locationEnabled = true;
            toggleLabel.setText(getString(R.string.stamp_on));
            preferences.putBooleanPref(getActivity(), "is_location_stamp", Boolean.valueOf(true));
            return;
        }
        locationEnabled = false;
        toggleLabel.setText(getString(R.string.stamp_off));
        preferences.putBooleanPref(getActivity(), "is_location_stamp", Boolean.valueOf(false));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every editor row checks locationEnabled before launching and adds a "selection" extra.
        // The font color and background color rows share Activity_Color and differ only in that
        // extra, 2 versus 5.
        int id = v.getId();

        switch (id) {
            case R.id.linear_location_format:
                // When the check returns false, opening waits for a grant with code 102 in
                // onRequestPermissionsResult.
                if (stampHelper.requestLocationPermissions(getActivity(), 102))
                    openLocationFormat();
                break;
            case R.id.switch_on_off:
                // Same pattern with code 101; by now the checked-change listener has already run
                // for this tap.
                if (!stampHelper.requestLocationPermissions(getActivity(), 101))
                    return;
                updateLocationToggle();
                break;
            case R.id.relative_toggle:
                // performClick toggles the switch and then calls its click listener, so a tap on
                // the row runs both toggle handlers as if the switch itself had been tapped.
                toggleSwitch.performClick();
                break;
            case R.id.linear_font_size:
                intent = new Intent(this.getActivity(), Activity_FontSize.class);
                intent.putExtra("selection", 2);
                if (!this.locationEnabled) {
                    showEnableLocationHint();
                    return;
                }
                launchWithAds(intent);
                break;
            case R.id.linear_stamp_position:
                intent = new Intent(this.getActivity(), Activity_Position.class);
                intent.putExtra("selection", 3);
                if (!locationEnabled) {
                    showEnableLocationHint();
                    return;
                }
                launchWithAds(intent);
                break;
            case R.id.linear_font_color:
                intent = new Intent(this.getActivity(), Activity_Color.class);
                intent.putExtra("selection", 2);
                if (!locationEnabled) {
                    showEnableLocationHint();
                    return;
                }
                launchWithAds(intent);
                break;
            case R.id.linear_background_color:
                intent = new Intent(this.getActivity(), Activity_Color.class);
                intent.putExtra("selection", 5);
                if (!locationEnabled) {
                    showEnableLocationHint();
                    return;
                }
                launchWithAds(intent);
                break;
            case R.id.linear_font_style:
                intent = new Intent(this.getActivity(), Activity_FontStyle.class);
                intent.putExtra("selection", 2);
                if (!locationEnabled) {
                    showEnableLocationHint();
                    return;
                }
                launchWithAds(intent);
                break;
        }
    }

    public final void refreshSettings() {
        // Needs preferences, stampHelper and every view field set, so it can only run after
        // onCreateView has finished its lookups.
        locationFont = preferences.getStringPref(getActivity(), "location_font", "rfsemibold.ttf");
        fontTypeface = stampHelper.loadFont(getActivity(), locationFont);

        locationEnabled = preferences.getBooleanPrefDefaultTrue(getActivity(), "is_location_stamp");
        // Fires the checked-change listener when the stored flag differs from the switch; a stored
        // true then asks for permission again.
        toggleSwitch.setChecked(locationEnabled);
        boolean checked = toggleSwitch.isChecked();
        int labelId;
        if (checked) {
            labelId = R.string.stamp_on;
        } else {
            labelId = R.string.stamp_off;
        }
        toggleLabel.setText(getString(labelId));

        // Defaults when a key is absent: position 4, size 10 and background 0.
        stampPosition = preferences.getIntPref(getActivity(), "location_pos", 4);
        fontSize = preferences.getIntPref(getActivity(), "location_size", 10);
        textColor = preferences.getIntPref(getActivity(), "location_color_value", -769226);
        backgroundColor = preferences.getIntPref(getActivity(), "location_background_color", 0);
        preferences.getStringPref(
                getActivity(), "location_pos_short", getString(R.string.bottom_right_horizontal));

        // The text color is shown on colorValue's own text. The background color is shown as the
        // fill of backgroundValue's current background drawable, which must be a GradientDrawable
        // for the cast on the next line to succeed.
        colorValue.setTextColor(textColor);
        ((GradientDrawable) backgroundValue.getBackground().getCurrent()).setColor(backgroundColor);

        colorValue.setShadowLayer(0.1f, 0.5f, 0.5f, Color.parseColor("#acacac"));

        // getPositionName turns the stored index into display text.
        positionValue.setText(stampHelper.getPositionName(getContext(), stampPosition));

        fontSizeValue.setText(String.valueOf(fontSize));
        fontStyleValue.setText(
                preferences.getStringPref(
                        getActivity(), "location_format", getString(R.string.not_set)));
        fontStyleValue.setTypeface(fontTypeface);
        formatValue.setText(preferences.getStringPref(getActivity(), "location_format", getString(R.string.not_set)));
        colorValue.setText(preferences.getStringPref(getActivity(), "location_format", getString(R.string.not_set)));
    }

    public final void showEnableLocationHint() {
        // Short Snackbar anchored on mainView, shown by every editor row while the stamp is off.
        Snackbar.make(
                mainView,
                getResources().getString(R.string.turn_toggle_location),
                Snackbar.LENGTH_SHORT).show();
    }
}
