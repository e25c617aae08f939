/*
 * Language picker that also serves as a first-run step. While "language_count" is 0, only Next is
 * shown and back is ignored. On create it shows a cached native ad from the first network whose id
 * is set, AdMob before Facebook, and then asks that network's loader for the next ad. The chosen
 * language code and list position sit in selectedLanguage and selectedPosition. applyLanguage
 * stores them and restarts MainActivity. Every toolbar button and list row has its own listener
 * object that takes this activity.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import app.adapter.LanguageAdapter;
import app.display.util.PrefsStore;
import app.listeners.DialogCloseClickListener;
import app.listeners.LanguageClickListener;
import app.listeners.LanguageContinueClickListener;
import app.listeners.LanguageNoOpClickListener;
import app.listeners.LanguageSelectListener;
import app.listeners.LanguagesClickDelegate;
import app.listeners.LanguagesClickListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Languages extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public String[] languageNames;
    public ImageView backButton;
    public ImageView doneButton;
    public TextView nextButton;
    public LanguageAdapter adapter;
    public PrefsStore prefs;
    /**
     * Read from "language_count". It stays 0 until Next stores 1.
     */
    public int languageCount;
    public String selectedLanguage;
    public int selectedPosition;
    public Intent launchIntent;
    public Context context;

    @Override
    public void onBackPressed() {
        // On the first run back does nothing, so the user has to go on with Next.
        if (languageCount == 0) {
            return;
        }
        // A change is found by comparing list positions with the stored "language_pos", not by
        // comparing language codes.
        boolean hasChanged = selectedPosition != prefs.getIntPref(this, "language_pos", 0);

        if (!hasChanged) {
            super.onBackPressed();
        } else {
            try {
                if (!isFinishing()) {
                    final View dialogview = View.inflate(this, R.layout.dialog_simple, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setView(dialogview);
                    // cancelable
                    dialogBuilder.setCancelable(true);
                    final AlertDialog dialog = dialogBuilder.create();
                    TextView tvmsg = dialogview.findViewById(R.id.txt_message);
                    TextView tvSave = dialogview.findViewById(R.id.btn_save);
                    TextView tvDiscard = dialogview.findViewById(R.id.btn_discard);
                    TextView txtTitle = dialogview.findViewById(R.id.txt_title);
                    txtTitle.setVisibility(View.GONE);
                    String string = getResources().getString(R.string.alert_save_change);
                    tvmsg.setText(string);
                    // Save and discard are handled by listener objects that are given this
                    // activity and the dialog.
                    tvSave.setOnClickListener(new LanguageContinueClickListener(this, dialog));
                    tvDiscard.setOnClickListener(new DialogCloseClickListener(this, dialog));
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_language_selection);


        context = this;
        // The AdMob branch wins whenever its id is non-empty. Facebook is used only when the AdMob
        // id is null or empty.
        if (AdConfig.admobNativeId != null && !AdConfig.admobNativeId.isEmpty()) {
            // Only an ad already loaded by AdLoader is shown. If none is ready, the placeholder is
            // left as laid out, and a load is still requested below.
            if (AdLoader.admobNativeAd != null) {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);

                int layout;
                // A non-empty admobNativeIdAlt switches to the alternate native layout.
                if (AdConfig.admobNativeIdAlt != null && !AdConfig.admobNativeIdAlt.isEmpty()) {
                    layout = R.layout.ad_unified2;
                } else {
                    layout = R.layout.ad_unified;
                }

                // Inflated without a parent. It is attached to the container only after all of its
                // assets are bound.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(layout, null);

                com.google.android.gms.ads.nativead.NativeAd nativeAd = AdLoader.admobNativeAd;
                com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(R.id.ad_media);
                // Each asset view is registered with the NativeAdView so the SDK knows which view
                // shows which part of the ad.
                adView.setMediaView(mediaView);

                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

                adView.setBodyView(adView.findViewById(R.id.ad_body));

                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

                adView.setIconView(adView.findViewById(R.id.ad_app_icon));

                adView.setPriceView(adView.findViewById(R.id.ad_price));

                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

                adView.setStoreView(adView.findViewById(R.id.ad_store));

                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

                // When an optional asset is missing, its view is hidden. INVISIBLE keeps its space
                // in the layout, while the icon below uses GONE and collapses.
                if (nativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                }

                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }

                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView())
                            .setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }

                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }

                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Called after every asset view is filled, which ties the ad object to the view
                // that shows it.
                adView.setNativeAd(nativeAd);
                // Clears the placeholder before adding the ad, so only one ad view sits in the
                // container.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
            // A fresh ad is requested each time the screen is created, whether or not one was
            // shown.
            AdLoader.loadAdmobAd(context);
        } else if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
            if (AdLoader.facebookNativeAd != null) {
                // Any failure while binding the Facebook ad is caught and printed. The screen then
                // goes on without an ad, and a new load is still requested below.
                try {
                    NativeAd facebookAd = AdLoader.facebookNativeAd;
                    LayoutInflater inflater = LayoutInflater.from(context);
                    NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);

                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    // The ad-choices control is put first in its container after the container is
                    // emptied.
                    AdOptionsView adOptionsView = new AdOptionsView(context, facebookAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                    com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    adView.findViewById(R.id.frm_media).setOnClickListener(new LanguageNoOpClickListener(this));


                    nativeAdTitle.setText(facebookAd.getAdvertiserName());
                    nativeAdBody.setText(facebookAd.getAdBodyText());
                    nativeAdSocialContext.setText(facebookAd.getAdSocialContext());
                    nativeAdCallToAction.setVisibility(facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(facebookAd.getAdCallToAction());
                    sponsoredLabel.setText(facebookAd.getSponsoredTranslation());

                    // Only the title and the call-to-action button are passed as clickable, so
                    // taps on the other ad views do not count as ad clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    facebookAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AdLoader.loadFacebookAd(context);
        }

        prefs = new PrefsStore(this);
        languageCount = prefs.getIntPref(this, "language_count", 0);
        languageNames = getResources().getStringArray(R.array.lan_array);

        recyclerView = (RecyclerView) findViewById(R.id.select_lan_recyclerview);

        backButton=(ImageView)findViewById(R.id.toolbar_back);
        doneButton=(ImageView)findViewById(R.id.toolbar_done);

        nextButton = (TextView) findViewById(R.id.tv_toolbar_next);
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);


        tv_toolbar_title.setText(getString(R.string.select_language));

        // On the first run only Next is shown. Later visits show back and done instead.
        if (languageCount == 0) {
            backButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);

        }

        // Both values fall back to "en" and position 0 when nothing has been stored yet.
        selectedLanguage = prefs.getStringPref(this, "selected_language", "en");
        selectedPosition = prefs.getIntPref(this, "language_pos", 0);

        nextButton.setOnClickListener(new LanguagesClickListener(this));
        backButton.setOnClickListener(new LanguagesClickDelegate(this));
        doneButton.setOnClickListener(new LanguageClickListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LanguageAdapter(this, languageNames, new LanguageSelectListener(this));

        recyclerView.setAdapter(adapter);
    }

    /**
     * launchIntent must be set before this is called. Both callers in onClick set it just before.
     * The values are stored first so MainActivity reads the new language when it starts, and
     * CLEAR_TOP clears any activities sitting above an existing MainActivity in the task.
     */
    public void applyLanguage() {
        prefs.putStringPref(this, "selected_language", selectedLanguage);
        prefs.putIntPref(this, "language_pos", selectedPosition);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                launchIntent = new Intent(this, MainActivity.class);
                applyLanguage();
                finish();
                break;
            case R.id.tv_toolbar_next:
                // Setting "language_count" to 1 marks the first run as done, so later visits show
                // back and done and allow the back key.
                prefs.putIntPref(this, "language_count", 1);
                launchIntent = new Intent(this, MainActivity.class);
                applyLanguage();
                break;
        }
    }
}
