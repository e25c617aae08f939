/*
 * Settings screen for the date stamp: it reads the stored stamp preferences, shows their current
 * values (a sample date in the chosen format, font, size, colours and position), and opens an
 * editor screen for each one. onCreateView builds the views, may show a cached native ad, wires
 * the on/off toggle and the row click handlers, then calls refreshStampViews to fill in the
 * values. onResume calls refreshStampViews again, so values changed in an editor appear on return.
 * Editors open only while the stamp is enabled, and every other request goes through
 * startActivityAfterAd's shared click counter, which may show an interstitial first.
 */
package app.signature.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import androidx.appcompat.widget.SwitchCompat;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate.AdGateCallback;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager.InterstitialCallback;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_DateFormat;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontStyle;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The fragment is its own click listener for the toggle row, the switch and the six setting rows,
 * and onClick dispatches on the view id.
 */
public class DateSettingFragment extends Fragment
        implements View.OnClickListener {
    /**
     * Index into the datetime_format_arry resource; refreshStampViews reloads it from the
     * "date_format" preference before formatDate uses it.
     */
    public int dateFormat = 0;
    /**
     * Colour ints read from preferences in refreshStampViews; they are applied to the colour
     * sample text and the background swatch.
     */
    public int backColor = -1;
    public int fontColor = -1;
    public int position = 4;
    public int fontSize = 0;
    public Context context;
    public RelativeLayout mainLayout;
    /**
     * Mirrors the "isdatestamp" preference; onClick checks it to decide between opening an editor
     * and showing the enable hint.
     */
    public boolean dateStampEnabled = false;
    public SwitchCompat toggleSwitch;
    public TextView formatValue;
    public TextView positionValue;
    public TextView fontValue;
    public TextView colorValue;
    public TextView backgroundValue;
    public TextView fontStyleValue;
    public TextView shotOnToggleText;
    public AppUtils stampHelper;
    /**
     * Assigned in onCreateView only; every later method dereferences it, so it must be set before
     * refreshStampViews runs.
     */
    public PrefsStore prefs;
    public Typeface fontTypeface;
    public View rootView;

    /**
     * Formats the current time with the pattern at the given index of the format array, which must
     * be a valid index or List.get throws. Patterns containing "ddth" are split around "th": the
     * first part is formatted and gets an ordinal suffix, and the second part is formatted
     * separately and appended.
     */
    public String formatDate(int position) {
        List<String> dates = Arrays.asList(getResources().getStringArray(R.array.datetime_format_arry));
        Calendar cal = Calendar.getInstance();
        String date = "";
        if (dates.get(position).contains("ddth")) {
            String pattern = dates.get(position);
            Calendar calendar = Calendar.getInstance();
            // split breaks at every "th", so only parts[0] and parts[1] are used and any later "th"
            // cuts the pattern short.
            String[] parts = pattern.split("th");

            // The first part must format to at least two characters ending in the day digits,
            // because the suffix logic reads the last two characters.
            SimpleDateFormat sdf = new SimpleDateFormat(parts[0], Locale.getDefault());
            String dateString = sdf.format(calendar.getTime());
            char lastChar = dateString.charAt(dateString.length() - 1);
            char secondLastChar = dateString.charAt(dateString.length() - 2);
            // Append the ordinal suffix to the day of month.
            if (lastChar == '1' && (secondLastChar == '0' || secondLastChar == '2' || secondLastChar == '3')) {
                dateString = dateString + "st";
            } else if (lastChar == '2' && (secondLastChar == '0' || secondLastChar == '2')) {
                dateString = dateString + "nd";
            } else if (lastChar == '3' && (secondLastChar == '0' || secondLastChar == '2')) {
                dateString = dateString + "rd";
            } else {
                dateString = dateString + "th";
            }
            // Both halves are formatted from the same Calendar instance, so the day and the rest
            // of the text come from one moment.
            date = new SimpleDateFormat(parts[1], Locale.getDefault()).format(calendar.getTime());
            return dateString + date;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(dates.get(position), Locale.getDefault());
            date = sdf.format(cal.getTime());
        }
        return date;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment's container plays no part in this layout's
        // inflation.
        rootView = View.inflate(getContext(), R.layout.fragment_date_setting, null);

        stampHelper = new AppUtils();
        mainLayout = rootView.findViewById(R.id.mainView);
        // Everything below reads prefs, which is only assigned here when getActivity() is non-null.
        if (getActivity() != null) {
            // Runs synchronously on the calling thread.
            new Thread(new Runnable() {
                public void run() {
                    prefs = new PrefsStore(getActivity());
                }
            }).run();
        }
        this.context = getContext();

        // The AdMob id takes precedence: the Facebook branch runs only when the AdMob id is null
        // or empty, so at most one network's ad is shown.
        if (AdConfig.admobNativeId != null && !AdConfig.admobNativeId.isEmpty()) {
            // Only an already loaded ad held in AdLoader is displayed here; nothing waits for a
            // load to finish.
            if (AdLoader.admobNativeAd != null) {
                FrameLayout frameLayout = rootView.findViewById(R.id.fl_adplaceholder);
                // A non-empty admobNativeIdAlt selects the alternate ad layout.
                int layoutResId = (AdConfig.admobNativeIdAlt != null && !AdConfig.admobNativeIdAlt.isEmpty())
                        ? R.layout.ad_unified2
                        : R.layout.ad_unified;

                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(layoutResId, null);

                NativeAd nativeAd = AdLoader.admobNativeAd;
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                NativeAdBinder.bindPrimaryViews(adView,
                        mediaView,
                        R.id.ad_headline,
                        R.id.ad_body,
                        R.id.ad_call_to_action);

                NativeAdBinder.bindSecondaryViews(adView,
                        R.id.ad_app_icon,
                        R.id.ad_price,
                        R.id.ad_stars,
                        R.id.ad_store);

                TextView advertiserView = (TextView) NativeAdBinder.findAdvertiserView(adView, R.id.ad_advertiser);
                // The body view is hidden when the value returned by this nested binder call is
                // null; otherwise its text is taken straight from the ad's body.
                if (NativeAdBinder.bindBody(nativeAd,
                        NativeAdBinder.bindHeadline(nativeAd, advertiserView, adView)) == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findBodyView(adView, 0)).setText(nativeAd.getBody());
                }
                // Each optional asset that the ad lacks is hidden: INVISIBLE keeps its space in
                // the layout, while the icon uses GONE and gives its space up.
                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) NativeAdBinder.findCallToActionView(adView, 0)).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    NativeAdBinder.loadIcon((ImageView) adView.getIconView(),
                            nativeAd.getIcon().getDrawable(),
                            adView,
                            0);
                }
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findPriceView(adView, 0)).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findStoreView(adView, 0)).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindStarRating(nativeAd,
                            (RatingBar) adView.getStarRatingView(),
                            adView,
                            0);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindAdvertiser(nativeAd,
                            (TextView) adView.getAdvertiserView(),
                            adView,
                            0);
                }

                // setNativeAd runs after all asset views are registered and filled, which the
                // Google native ad view relies on to track clicks and impressions on those views.
                adView.setNativeAd(nativeAd);
                // Clearing the placeholder first means a re-created view never stacks a second ad
                // view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

            // Called whether or not a cached ad was shown above.
            AdLoader.loadAdmobAd(context);

        } else if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
            if (AdLoader.facebookNativeAd != null) {
                // Any exception while binding is printed and swallowed, so a failed ad still lets
                // the settings part of the screen build.
                try {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    NativeAdLayout nativeAdLayout = (NativeAdLayout) rootView.findViewById(R.id.native_ad_container);
                    LinearLayout adView = (LinearLayout) layoutInflater.inflate(R.layout.ad_unit, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);
                    LinearLayout adChoicesContainer = (LinearLayout) rootView.findViewById(R.id.ad_choices_container);
                    // The ad choices view is added at index 0 of its container after the container
                    // is cleared, so only one is ever present.
                    AdOptionsView adOptionsView = new AdOptionsView(context, AdLoader.facebookNativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                    com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                    FrameLayout frameLayout = (FrameLayout) adView.findViewById(R.id.frm_media);
                    // MediaClickListener's onClick does nothing, so taps on the media frame have
                    // no effect of their own.
                    frameLayout.setOnClickListener(new MediaClickListener(DateSettingFragment.this));
                    nativeAdTitle.setText(AdLoader.facebookNativeAd.getAdvertiserName());
                    ((TextView) adView.findViewById(R.id.native_ad_body)).setText(AdLoader.facebookNativeAd.getAdBodyText());
                    ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(AdLoader.facebookNativeAd.getAdSocialContext());
                    nativeAdCallToAction.setVisibility(AdLoader.facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(AdLoader.facebookNativeAd.getAdCallToAction());
                    nativeAdSponsoredLabel.setText(AdLoader.facebookNativeAd.getSponsoredTranslation());
                    // Only the title and the call-to-action are registered as clickable; the media
                    // and icon views go to registerViewForInteraction as separate arguments.
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    AdLoader.facebookNativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Called whether or not a cached Facebook ad was shown above.
            AdLoader.loadFacebookAd(context);
        }

        toggleSwitch = rootView.findViewById(R.id.switch_on_off);
        RelativeLayout toggleLayout = rootView.findViewById(R.id.relative_toggle);
        // Throws a NullPointerException here if prefs was not assigned because getActivity()
        // returned null above.
        dateStampEnabled = prefs.getBooleanPrefDefaultTrue(getActivity(),
                "isdatestamp");
        boolean isPurchesed = prefs.getBooleanPrefDefaultTrue(getContext(), "isPurcheshOrNot");
        // The initial state is set before the change listener is attached, so it does not fire
        // that listener while shotOnToggleText is still unassigned.
        toggleSwitch.setChecked(dateStampEnabled);
        toggleSwitch.setOnClickListener(this);
        // Tapping the row calls performClick on the switch (see onClick), which toggles it, so a
        // row tap and a direct tap end up on the same path.
        toggleLayout.setOnClickListener(this);
        // Runs whenever the checked state changes, including the programmatic setChecked in
        // refreshStampViews. onClick's switch_on_off case writes the same preference, so a user
        // tap stores the value twice with the same result.
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dateStampEnabled = true;
                    shotOnToggleText.setText(getString(R.string.stamp_on));
                    prefs.putBooleanPref(getActivity(), "isdatestamp", Boolean.valueOf(true));
                    return;
                }
                dateStampEnabled = false;
                shotOnToggleText.setText(getString(R.string.stamp_off));
                prefs.putBooleanPref(getActivity(), "isdatestamp", Boolean.valueOf(false));
            }
        });
        RelativeLayout linearLocationFormat = rootView.findViewById(R.id.linear_location_format);
        RelativeLayout linearFontSize = rootView.findViewById(R.id.linear_font_size);
        RelativeLayout linearPosition = rootView.findViewById(R.id.linear_stamp_position);
        RelativeLayout linearFontStyle = rootView.findViewById(R.id.linear_font_style);
        RelativeLayout linearFontColor = rootView.findViewById(R.id.linear_font_color);
        RelativeLayout linearBackgroundColor = rootView.findViewById(R.id.linear_background_color);
        formatValue = rootView.findViewById(R.id.txt_format_value);
        positionValue = rootView.findViewById(R.id.txt_position_value);
        fontValue = rootView.findViewById(R.id.txt_font_value);
        colorValue = rootView.findViewById(R.id.txt_color_value);
        backgroundValue = rootView.findViewById(R.id.txt_background_value);
        fontStyleValue = rootView.findViewById(R.id.txt_font_style_value);
        shotOnToggleText = rootView.findViewById(R.id.text_shoton_toggle);

        if (toggleSwitch.isChecked()) {
            shotOnToggleText.setText(getString(R.string.stamp_on));
        } else {
            shotOnToggleText.setText(getString(R.string.stamp_off));
        }

        linearLocationFormat.setOnClickListener(this);
        linearFontColor.setOnClickListener(this);
        linearBackgroundColor.setOnClickListener(this);
        linearFontSize.setOnClickListener(this);
        linearPosition.setOnClickListener(this);
        linearFontStyle.setOnClickListener(this);
        // Fills every value view; it needs the views found above and prefs assigned.
        refreshStampViews();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStampViews();
    }

    /**
     * Opens the intent either directly or after an interstitial closes. AdConfig.clickCounter is a
     * static shared counter: its parity is read before the increment, so counts 0, 2, 4 try an ad
     * and 1, 3 open directly. The counter advances even when no ad is ready.
     */
    public void startActivityAfterAd(final Intent intent) {
        // Every second request tries to show an ad before opening the screen.
        int parity = AdConfig.clickCounter % 2;
        AdConfig.clickCounter++;
        if (parity == 0) {
            // InterstitialAdManager is tried first and AdGate only when it has no loaded ad; at
            // most one ad is shown per request.
            if (InterstitialAdManager.getInstance().isAdLoaded()) {
                InterstitialAdManager.getInstance().showAd(new InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        // The activity starts only from the close callback, so navigation waits
                        // until the ad is dismissed.
                        startActivity(intent);
                    }
                }, getActivity());
                return;
            }
            if (AdGate.getInstance().isAdLoaded()) {
                AdGate.getInstance().showAd(new AdGateCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // Reached on odd counts, or on even counts when neither ad source has a loaded ad.
        startActivity(intent);
    }

    public final void refreshStampViews() {
        // requireNonNull throws when the fragment is not attached to an activity; "rfsemibold.ttf"
        // is the font used when no face has been stored.
        fontTypeface = stampHelper.loadFont(Objects.requireNonNull(getActivity()), prefs.getStringPref(getActivity(), "font_face_date", "rfsemibold.ttf"));
        dateStampEnabled = prefs.getBooleanPrefDefaultTrue(getActivity(), "isdatestamp");
        // setChecked here fires the change listener attached in onCreateView only if the state
        // differs. That listener writes the same stored value back.
        toggleSwitch.setChecked(dateStampEnabled);
        if (toggleSwitch.isChecked()) {
            shotOnToggleText.setText(getString(R.string.stamp_on));
        } else {
            shotOnToggleText.setText(getString(R.string.stamp_off));
        }
        prefs.getIntPref(getActivity(), "date_pos", 5);
        fontSize = prefs.getIntPref(getActivity(), "date_size", 10);
        // The size defaults to 10 and the background to 0, a fully transparent colour int, when
        // these preferences were never written.
        fontColor = prefs.getIntPref(getActivity(), "time_color_value", -769226);
        backColor = prefs.getIntPref(getActivity(), "date_back_color", 0);
        String shortName = prefs.getStringPref(getActivity(), "date_pos_short", getString(R.string.bottom_left_horizontal));
        colorValue.setTextColor(fontColor);
        ((GradientDrawable) backgroundValue.getBackground().getCurrent()).setColor(backColor);
        // A faint grey shadow is drawn under the colour sample text.
        colorValue.setShadowLayer(0.1f, 0.5f, 0.5f, Color.parseColor("#acacac"));
        fontValue.setText(String.valueOf(fontSize));
        dateFormat = prefs.getIntPref(getActivity(), "date_format", 6);
        // formatDate is called three times, each reading the format array and the clock again;
        // replace changes every lowercase "am" or "pm" in the text, not only the marker.
        fontStyleValue.setText(formatDate(dateFormat).replace("am", "AM").replace("pm", "PM"));
        fontStyleValue.setTypeface(fontTypeface);
        formatValue.setText(formatDate(dateFormat).replace("am", "AM").replace("pm", "PM"));
        colorValue.setText(formatDate(dateFormat).replace("am", "AM").replace("pm", "PM"));
        // The stored position index is turned into display text by AppUtils.getPositionName, with
        // 5 used when nothing is stored.
        position = prefs.getIntPref(getActivity(), "date_pos", 5);
        positionValue.setText(stampHelper.getPositionName(getContext(), position));
    }

    /**
     * Shown instead of opening an editor while the stamp is off; the Snackbar is anchored to
     * mainLayout.
     */
    public final void showEnableDateHint() {
        Snackbar.make(mainLayout, getResources().getString(R.string.turn_toggle_date), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Each setting row builds its intent, then opens it through startActivityAfterAd only while
     * dateStampEnabled is true, and otherwise shows the hint.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_background_color:
                Intent intent = new Intent(getActivity(), Activity_Color.class);
                // The background colour row passes selection 3 and the other editors pass 0, so
                // the editor screens receive different values from this screen; the date format
                // row passes no extra.
                intent.putExtra("selection", 3);
                if (dateStampEnabled) {
                    startActivityAfterAd(intent);
                    return;
                } else {
                    showEnableDateHint();
                    return;
                }
            case R.id.linear_font_color:
                Intent intent1 = new Intent(getActivity(), Activity_Color.class);
                intent1.putExtra("selection", 0);
                if (dateStampEnabled) {
                    startActivityAfterAd(intent1);
                    return;
                } else {
                    showEnableDateHint();
                    return;
                }
            case R.id.linear_font_size:
                Intent intent2 = new Intent(getActivity(), Activity_FontSize.class);
                intent2.putExtra("selection", 0);
                if (dateStampEnabled) {
                    startActivityAfterAd(intent2);
                    return;
                } else {
                    showEnableDateHint();
                    return;
                }
            case R.id.linear_font_style:
                Intent intent3 = new Intent(getActivity(), Activity_FontStyle.class);
                intent3.putExtra("selection", 0);
                if (dateStampEnabled) {
                    startActivityAfterAd(intent3);
                    return;
                } else {
                    showEnableDateHint();
                    return;
                }
            case R.id.linear_location_format:
                Intent intent4 = new Intent(getActivity(), Activity_DateFormat.class);
                if (dateStampEnabled) {
                    startActivityAfterAd(intent4);
                    return;
                } else {
                    showEnableDateHint();
                    return;
                }
            case R.id.linear_stamp_position:
                Intent intent5 = new Intent(getActivity(), Activity_Position.class);
                intent5.putExtra("selection", 0);
                if (dateStampEnabled) {
                    startActivityAfterAd(intent5);
                    return;
                } else {
                    showEnableDateHint();
                    return;
                }
            case R.id.relative_toggle:
                // performClick on the switch toggles it, fires the change listener, then reaches
                // the switch_on_off case below with the new state.
                toggleSwitch.performClick();
                return;
            case R.id.switch_on_off:
                // By the time the click listener runs, CompoundButton has already toggled the
                // state, so isChecked gives the new value.
                if (toggleSwitch.isChecked()) {
                    dateStampEnabled = true;
                    shotOnToggleText.setText(getString(R.string.stamp_on));
                    prefs.putBooleanPref(getActivity(), "isdatestamp", Boolean.valueOf(true));
                    return;
                }
                dateStampEnabled = false;
                shotOnToggleText.setText(getString(R.string.stamp_off));
                prefs.putBooleanPref(getActivity(), "isdatestamp", Boolean.valueOf(false));
                return;
            default:
                return;
        }
    }
}
