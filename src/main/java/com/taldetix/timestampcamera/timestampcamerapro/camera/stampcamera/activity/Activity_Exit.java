/*
 * Shows the exit-confirmation screen. It fills the ad slot from a native ad already held in
 * AdLoader and wires the two exit buttons. onCreate picks one ad network by configuration. When
 * AdConfig has an AdMob native id, it binds AdLoader.admobNativeAd into an inflated NativeAdView.
 * Otherwise, when a Facebook id is set, it builds the Facebook layout around
 * AdLoader.facebookNativeAd. If the chosen ad object is null, no ad is added. Confirming or
 * pressing back calls finishAffinity, while declining reopens Activity_Start and finishes this
 * screen.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;

import app.listeners.ExitClickListener;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Exit extends AppCompatActivity {

    /**
     * Holds this activity, set in onCreate, so the decline listener and the Facebook views can be
     * built with it.
     */
    public Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag is defined from API 23 (M), so older devices skip it and keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_exit);
        activityContext = this;

        // AdMob takes priority. Once its id is non-empty the Facebook branch is never tried, even
        // when no AdMob ad has been loaded, so no ad is shown in that case.
        if (AdConfig.admobNativeId != null && !AdConfig.admobNativeId.isEmpty()) {
            // Show AdMob native ad
            if (AdLoader.admobNativeAd != null) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                int adLayout;
                // The layout variant depends only on whether the alternate AdMob id is configured;
                // a null or empty alternate id selects ad_unified.
                if (AdConfig.admobNativeIdAlt == null || AdConfig.admobNativeIdAlt.isEmpty()) {
                    adLayout = R.layout.ad_unified;
                } else {
                    adLayout = R.layout.ad_unified2;
                }
                // Inflated without a parent; it is attached to the placeholder frame only after
                // every asset has been handled.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(adLayout, null);
                NativeAd nativeAd = AdLoader.admobNativeAd;
                {
                    // These two calls run before the per-asset checks below, which read the asset
                    // views back through adView's getters.
                    NativeAdBinder.bindPrimaryViews(adView, (MediaView) adView.findViewById(R.id.ad_media),
                            R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                    NativeAdBinder.bindSecondaryViews(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars,
                            R.id.ad_store);

                    // Optional assets are hidden when the ad does not provide them.
                    if (NativeAdBinder.bindBody(nativeAd, NativeAdBinder.bindHeadline(nativeAd,
                            (TextView) NativeAdBinder.findAdvertiserView(adView, R.id.ad_advertiser), adView)) == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) NativeAdBinder.findBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
                    }

                    if (nativeAd.getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        ((Button) NativeAdBinder.findCallToActionView(adView, View.VISIBLE)).setText(nativeAd.getCallToAction());
                    }

                    // When the icon is null the icon view is GONE, so it takes no space. The other
                    // missing assets are INVISIBLE and keep their space.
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

                    // Runs after every asset view has been filled or hidden, since the AdMob SDK
                    // expects the asset views to be registered on the NativeAdView before the ad
                    // is attached to it.
                    adView.setNativeAd(nativeAd);
                }
                // Clearing first makes the frame hold only this ad view, replacing whatever the
                // placeholder held from the layout.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        } else if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
            // Show Facebook native ad
            if (AdLoader.facebookNativeAd != null) {
                // Any failure while building the Facebook views, such as a missing id or a failed
                // cast, is printed, and the screen carries on without the ad.
                try {
                    LayoutInflater inflater = LayoutInflater.from(activityContext);
                    NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
                    // Inflated with attachToRoot false so the layout params come from
                    // nativeAdLayout; it is added explicitly on the next line.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);

                    // The AdChoices container is looked up in the activity layout rather than in
                    // adView, and cleared so only one AdOptionsView sits at index 0.
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(activityContext, AdLoader.facebookNativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    FrameLayout clickLayout = adView.findViewById(R.id.frm_media);
                    // Taps on the media frame go to ExitClickListener, separately from the views
                    // registered with the Facebook ad below.
                    clickLayout.setOnClickListener(new ExitClickListener(this));

                    nativeAdTitle.setText(AdLoader.facebookNativeAd.getAdvertiserName());
                    nativeAdBody.setText(AdLoader.facebookNativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(AdLoader.facebookNativeAd.getAdSocialContext());
                    // Visibility follows hasCallToAction, but the text is set either way.
                    nativeAdCallToAction.setVisibility(AdLoader.facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(AdLoader.facebookNativeAd.getAdCallToAction());
                    sponsoredLabel.setText(AdLoader.facebookNativeAd.getSponsoredTranslation());

                    // Only the title and the call-to-action button are passed as clickable; the
                    // media and icon views go to registerViewForInteraction as their own
                    // arguments.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    AdLoader.facebookNativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // btn2 is the confirm button and btn1 the decline button, so the ids run opposite to the
        // variable order.
        Button btn_yes = (Button) findViewById(R.id.btn2);
        Button btn_no = (Button) findViewById(R.id.btn1);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Declining reopens Activity_Start and then finishes the exit screen so it is not
                // left on the back stack.
                startActivity(new Intent(activityContext, Activity_Start.class));
                finish();
            }
        });
    }

    /**
     * Back behaves like the confirm button, so going back never returns to the previous activity.
     */
    public void onBackPressed() {
        finishAffinity();
    }
}
