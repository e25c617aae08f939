/*
 * Shows the signature stamp settings screen: an on/off switch plus rows for the signature text,
 * font size, position, font color, background color and font style, each filled from saved
 * preferences. It also places a cached native ad into the screen, from AdMob when an AdMob native
 * id is configured and otherwise from Facebook Audience Network, and then asks AdLoader to load
 * another. Tapping a row opens its editor activity only while the stamp is switched on, and every
 * second launch may first show an interstitial. The switch state is kept in the "issignaturestamp"
 * preference, and refreshViews re-reads all values in onCreateView and on every onResume, so edits
 * made in the editor activities appear on return.
 */
package app.signature.ui;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;


import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_AddSignature;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Color;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_FontStyle;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the rows and the switch, so onClick tells them apart by view
 * id.
 */
public class SignatureSettingFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Text color as an ARGB int read from "sign_color"; shown as the color of the preview text in
     * colorValueText.
     */
    public int signatureColor;
    public Context context;
    /**
     * Background color int from "signature_background_color", painted into the drawable behind
     * backgroundValueText; it defaults to 0.
     */
    public int backgroundColor;
    public String signatureText;
    public SwitchCompat stampSwitch;
    public int signatureSize = 0;
    /**
     * Overwritten from "sign_pos" (default 0) on every refresh, so the initial 1 is never
     * displayed.
     */
    public int stampPosition = 1;
    public RelativeLayout signatureLayout, fontSizeLayout, stampPositionLayout,
            fontColorLayout, backgroundColorLayout, fontStyleLayout,
            mainView, toggleLayout;
    /**
     * In-memory copy of the "issignaturestamp" preference; every settings row checks it before
     * opening its editor.
     */
    public boolean signatureStamp = false;
    /**
     * Created in onCreateView and read by refreshViews and both switch listeners, so none of them
     * may run before it is set.
     */
    public PrefsStore prefs;
    public AppUtils stampHelper;
    public TextView positionValueText, fontValueText,
            signatureValueText, colorValueText, backgroundValueText,
            fontStyleValueText, stampStatusText;
    public String fontFace;
    public View rootView;

    /**
     * Builds the view tree, binds the ad, wires listeners and ends with refreshViews; the
     * listeners and refreshViews need every view field assigned first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container, Bundle savedInstanceState) {

        // refreshViews reads stampHelper, so it is created before anything else here.
        stampHelper = new AppUtils();

        // Inflating with a null parent means layout parameters on the root element are not applied
        // against the fragment container.
        rootView = View.inflate(getContext(), R.layout.fragment_signature_setting, null);
        mainView = rootView.findViewById(R.id.mainView);

        // prefs is only created when the fragment is attached to an activity.
        if (getActivity() != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    prefs = new PrefsStore(getActivity());
                }
            });
            // run() executes the Runnable on the calling thread rather than starting a new one, so
            // prefs is already assigned when the lines below read it.
            thread.run();
        }

        context = getContext();

        // The AdMob path is chosen whenever its native id is non-empty, even if a Facebook id is
        // also set; the Facebook branch runs only when the AdMob id is null or empty.
        if (AdConfig.admobNativeId != null && !AdConfig.admobNativeId.isEmpty()) {
            if (AdLoader.admobNativeAd != null) {
                FrameLayout frameLayout = this.rootView.findViewById(R.id.fl_adplaceholder);
                // A non-empty alternate AdMob id selects the ad_unified2 layout; otherwise
                // ad_unified is used.
                int layoutRes = (AdConfig.admobNativeIdAlt != null && !AdConfig.admobNativeIdAlt.isEmpty()) ?
                        R.layout.ad_unified2 : R.layout.ad_unified;
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(layoutRes, null);
                com.google.android.gms.ads.nativead.NativeAd nad = AdLoader.admobNativeAd;
                NativeAdBinder.bindPrimaryViews(
                        adView,
                        adView.findViewById(R.id.ad_media),
                        R.id.ad_headline,
                        R.id.ad_body,
                        R.id.ad_call_to_action
                );
                NativeAdBinder.bindSecondaryViews(adView, R.id.ad_app_icon, R.id.ad_price,
                        R.id.ad_stars, R.id.ad_store);
                TextView advertiserTv = (TextView) NativeAdBinder.findAdvertiserView(adView, R.id.ad_advertiser);
                // The body view is hidden when the chained headline/body binder call returns null;
                // otherwise the ad's body text is written into it.
                if (NativeAdBinder.bindBody(nad,
                        NativeAdBinder.bindHeadline(nad, advertiserTv, adView)) == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findBodyView(adView, 0)).setText(nad.getBody());
                }
                if (nad.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) NativeAdBinder.findCallToActionView(adView, 0)).setText(nad.getCallToAction());
                }
                // Missing optional assets are hidden: the icon uses GONE and frees its space,
                // while the others use INVISIBLE and keep their place in the layout.
                if (nad.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    NativeAdBinder.loadIcon((ImageView) adView.getIconView(), nad.getIcon().getDrawable(), adView, 0);
                }
                if (nad.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findPriceView(adView, 0)).setText(nad.getPrice());
                }
                if (nad.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findStoreView(adView, 0)).setText(nad.getStore());
                }
                if (nad.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindStarRating(nad, (RatingBar) adView.getStarRatingView(), adView, 0);
                }
                if (nad.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindAdvertiser(nad, (TextView) adView.getAdvertiserView(), adView, 0);
                }
                // setNativeAd is called after all asset views are bound, and the frame is cleared
                // first so a rebuilt view never stacks a second ad.
                adView.setNativeAd(nad);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
            // Runs whether or not a cached ad was shown, so the first visit with an empty cache
            // shows no ad but still triggers a load.
            AdLoader.loadAdmobAd(this.context);
        } else if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
            // Uses the Facebook ad held by AdLoader; if it is null the screen shows no ad and only
            // a new load is requested.
            NativeAd nativeAd = AdLoader.facebookNativeAd;
            if (nativeAd != null) {
                try {
                    LayoutInflater layoutInflater = LayoutInflater.from(this.context);

                    NativeAdLayout nativeAdLayout = rootView.findViewById(R.id.native_ad_container);
                    // Inflated with attachToRoot false and then added by hand, so the container's
                    // layout parameters still apply to the ad row.
                    LinearLayout adView = (LinearLayout) layoutInflater.inflate(R.layout.ad_unit, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);

                    LinearLayout adChoicesContainer = rootView.findViewById(R.id.ad_choices_container);
                    // The ad-options view is built against the ad layout and placed at index 0 of
                    // its container after the container is cleared.
                    AdOptionsView adOptionsView = new AdOptionsView(this.context, nativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    ((FrameLayout) adView.findViewById(R.id.frm_media)).setOnClickListener(
                            new FrameClickListener(this));

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Only the title and the call-to-action button are registered as clickable;
                    // the media frame already has a FrameClickListener, whose onClick does
                    // nothing.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    nativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);
                } catch (Exception e) {
                    // Any failure while building the Facebook ad is printed and swallowed, so the
                    // settings screen still appears without the ad.
                    e.printStackTrace();
                }
            }
            AdLoader.loadFacebookAd(this.context);
        }

        String cameraDirectory = AppUtils.cameraDirectory;
        boolean isPurcheshOrNot = prefs.getBooleanPrefDefaultTrue(getActivity(), "isPurcheshOrNot");

        // Init Objects
        stampSwitch = rootView.findViewById(R.id.switch_on_off);
        toggleLayout = rootView.findViewById(R.id.relative_toggle);
        // The stored flag is read with a default of true, so a fresh install starts with the stamp
        // on.
        signatureStamp = prefs.getBooleanPrefDefaultTrue(getActivity(), "issignaturestamp");

        // setChecked runs before any change listener is attached, so restoring the saved state
        // does not write the preference back.
        stampSwitch.setChecked(signatureStamp);
        stampSwitch.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        // This listener fires on every check change, from user taps, performClick from the row, or
        // setChecked in refreshViews when the value differs; it uses stampStatusText, which is
        // assigned further down, before any of those can happen.
        stampSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    signatureStamp = true;
                    stampStatusText.setText(getString(R.string.stamp_on));
                    prefs.putBooleanPref(getActivity(), "issignaturestamp", true);
                } else {
                    signatureStamp = false;
                    stampStatusText.setText(getString(R.string.stamp_off));
                    prefs.putBooleanPref(getActivity(), "issignaturestamp", false);
                }
            }
        });

        signatureLayout = rootView.findViewById(R.id.linear_signature);

        fontSizeLayout = rootView.findViewById(R.id.linear_font_size);

        stampPositionLayout = rootView.findViewById(R.id.linear_stamp_position);

        fontColorLayout = rootView.findViewById(R.id.linear_font_color);

        backgroundColorLayout = rootView.findViewById(R.id.linear_background_color);

        fontStyleLayout = rootView.findViewById(R.id.linear_font_style);

        positionValueText = rootView.findViewById(R.id.txt_position_value);

        fontValueText = rootView.findViewById(R.id.txt_font_value);

        signatureValueText = rootView.findViewById(R.id.txt_signature_value);

        colorValueText = rootView.findViewById(R.id.txt_color_value);

        backgroundValueText = rootView.findViewById(R.id.txt_background_value);

        fontStyleValueText = rootView.findViewById(R.id.txt_font_style_value);

        // Must be found before refreshViews and before the switch can change, since both set its
        // text.
        stampStatusText = rootView.findViewById(R.id.text_shoton_toggle);

        if (stampSwitch.isChecked()) {
            stampStatusText.setText(getString(R.string.stamp_on));
        } else {
            stampStatusText.setText(getString(R.string.stamp_off));
        }
        signatureLayout.setOnClickListener(this);
        fontSizeLayout.setOnClickListener(this);
        stampPositionLayout.setOnClickListener(this);
        fontColorLayout.setOnClickListener(this);
        backgroundColorLayout.setOnClickListener(this);
        fontStyleLayout.setOnClickListener(this);
        // Runs last because it writes into every value TextView looked up above.
        refreshViews();
        return rootView;
    }

    /**
     * Refreshing here picks up values saved by the editor activities after they finish.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    /**
     * Opens the given editor, possibly behind an ad; for example, with adCounter at 0 the parity
     * is 0 and an ad may show, the counter becomes 1, and the next call (parity 1) opens the
     * activity straight away.
     */
    public void startActivityWithAd(final Intent intent) {
        // The parity is taken before incrementing, and the counter advances even when no ad is
        // loaded, so skipped slots are not retried on the next call.
        int parity = AdConfig.adCounter % 2;
        AdConfig.adCounter++;
        // On an even slot the InterstitialAdManager ad is preferred; AdGate is used only when that
        // one is not loaded.
        if ((parity == 0) &&
                (InterstitialAdManager.getInstance().isAdLoaded())) {
            InterstitialAdManager.getInstance().showAd(
                    new InterstitialAdManager.InterstitialCallback() {
                        @Override
                        public void onAdClosed() {
                            startActivity(intent);
                        }
                    }, getActivity());
        } else if ((parity == 0) &&
                (AdGate.getInstance().isAdLoaded())) {
            // The activity starts only from onAdClosed, so the editor opens after the ad is
            // dismissed rather than under it.
            AdGate.getInstance().showAd(new AdGate.AdGateCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(intent);
                }
            });
        } else {
            // Odd slots, or even slots with no loaded ad, open the editor immediately.
            startActivity(intent);
        }
    }

    /**
     * Re-reads every signature preference and pushes it into the views; it needs prefs,
     * stampHelper and all view fields set, which onCreateView guarantees before its first call.
     */
    public final void refreshViews() {
        signatureStamp = prefs.getBooleanPrefDefaultTrue(getActivity(), "issignaturestamp");
        // When the saved value differs from the switch, this fires onCheckedChanged, which stores
        // the same value again.
        stampSwitch.setChecked(signatureStamp);
        if (stampSwitch.isChecked()) {
            stampStatusText.setText(getString(R.string.stamp_on));
        } else {
            stampStatusText.setText(getString(R.string.stamp_off));
        }
        // Defaults when nothing is saved: position 0, size 10, and the app name as the signature
        // text.
        stampPosition = prefs.getIntPref(getActivity(), "sign_pos", 0);
        signatureSize = prefs.getIntPref(getActivity(), "sign_size", 10);

        signatureText = prefs.getStringPref(getActivity(), "singature",
                getString(R.string.app_name));
        // The default text color is the literal ARGB int shown, used until an editor saves
        // "sign_color".
        signatureColor = prefs.getIntPref(getActivity(), "sign_color", 0xfff44336);
        backgroundColor = prefs.getIntPref(getActivity(),
                "signature_background_color", 0);

        prefs.getStringPref(getActivity(), "sign_pos_short",
                getString(R.string.top_left_horizontal));

        // The background text's current drawable is cast to GradientDrawable, so the layout must
        // give it that kind of background or this throws ClassCastException.
        colorValueText.setTextColor(signatureColor);

        ((GradientDrawable) backgroundValueText.getBackground().getCurrent())
                .setColor(backgroundColor);

        colorValueText.setShadowLayer(0.1f, 0.5f, 0.5f, Color.parseColor("#acacac"));

        fontStyleValueText.setText(signatureText);

        fontFace = prefs.getStringPref(
                getContext(),
                "font_face_sign", "rfsemibold.ttf");
        // The font file name defaults to "rfsemibold.ttf"; AppUtils.loadFont turns it into the
        // typeface used for the style preview.
        Typeface typeFace = stampHelper.loadFont(
                getContext(), fontFace);
        fontStyleValueText.setTypeface(typeFace);

        positionValueText.setText(stampHelper.getPositionName(
                getContext(), stampPosition));
        // The size is shown as its decimal digits, e.g. the default 10 becomes "10".
        fontValueText.setText(new StringBuilder()
                .append(signatureSize).toString());
        signatureValueText.setText(signatureText);
        colorValueText.setText(signatureText);
        prefs.getIntPref(getActivity(), "date_pos", 5).intValue();
        stampPosition = prefs.getIntPref(getActivity(), "sign_pos", 0);
        prefs.getIntPref(getActivity(), "DVP", 0).intValue();
        prefs.getIntPref(getActivity(), "DHP", 0).intValue();
        prefs.getIntPref(getActivity(), "SVP", 0).intValue();
        prefs.getIntPref(getActivity(), "SHP", 0).intValue();
    }

    /**
     * Tells the user to turn the stamp on; anchored to mainView so the snackbar appears within
     * this screen.
     */
    @SuppressLint("WrongConstant")
    public final void showToggleSnackbar() {
        Snackbar snackbar = Snackbar.make(mainView,
                getResources().getString(R.string.turn_toggle_sign),
                Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each settings row opens its editor only while signatureStamp is true and shows the toggle
     * snackbar otherwise; the switch and its row change the stamp state.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Background color and font color open the same color activity, told apart by the
            // "selection" extra: 4 here, 1 for the font color.
            case R.id.linear_background_color:
                intent = new Intent(getActivity(), Activity_Color.class);
                intent.putExtra("selection", 4);
                if (signatureStamp) {
                    startActivityWithAd(intent);
                } else {
                    showToggleSnackbar();
                }
                break;

            case R.id.linear_font_color:
                intent = new Intent(getActivity(), Activity_Color.class);
                intent.putExtra("selection", 1);
                if (signatureStamp) {
                    startActivityWithAd(intent);
                } else {
                    showToggleSnackbar();
                }
                break;

            case R.id.linear_font_size:
                intent = new Intent(getActivity(),
                        Activity_FontSize.class);
                intent.putExtra("selection", 1);
                if (signatureStamp) {
                    startActivityWithAd(intent);
                } else {
                    showToggleSnackbar();
                }
                break;

            case R.id.linear_font_style:
                intent = new Intent(getActivity(),
                        Activity_FontStyle.class);
                intent.putExtra("selection", 1);
                if (signatureStamp) {
                    startActivityWithAd(intent);
                } else {
                    showToggleSnackbar();
                }
                break;

            // The signature text editor is started with no "selection" extra, unlike the other
            // rows.
            case R.id.linear_signature:
                intent = new Intent(getActivity(),
                        Activity_AddSignature.class);
                if (signatureStamp) {
                    startActivityWithAd(intent);
                } else {
                    showToggleSnackbar();
                }
                break;

            case R.id.linear_stamp_position:
                intent = new Intent(getActivity(),
                        Activity_Position.class);
                intent.putExtra("selection", 1);
                if (signatureStamp) {
                    startActivityWithAd(intent);
                } else {
                    showToggleSnackbar();
                }
                break;

            // Tapping the whole toggle row flips the switch through performClick, which runs both
            // the check-change listener and the case below.
            case R.id.relative_toggle:
                stampSwitch.performClick();
                break;

            // The switch's checked state has already changed when its click arrives, so this
            // stores the new value; the check-change listener writes the same value as well.
            case R.id.switch_on_off:
                if (stampSwitch.isChecked()) {
                    signatureStamp = true;

                    stampStatusText.setText(getString(R.string.stamp_on));
                    prefs.putBooleanPref(getActivity(), "issignaturestamp", true);
                } else {
                    signatureStamp = false;
                    stampStatusText.setText(getString(R.string.stamp_off));

                    prefs.putBooleanPref(getActivity(), "issignaturestamp", false);
                }
                break;
        }
    }
}
