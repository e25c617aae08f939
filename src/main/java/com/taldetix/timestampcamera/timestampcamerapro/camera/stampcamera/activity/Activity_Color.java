/*
 * Lets the user pick a colour, a transparency percentage and, for background modes, a shadow flag
 * for one of six stamp elements chosen by the "selection" intent extra. onCreate renders a cached
 * native ad, then reads the saved colour, palette position, alpha and shadow flag for the chosen
 * element and builds the preview, seek bar and swatch grid. The swatch and seek bar listeners feed
 * applyColor, which updates selectedColor and the preview. Back compares the current state with
 * what was loaded and offers to save. The done button calls saveSettings, which writes the values
 * under keys matching selectionType and may show an interstitial before finishing.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import app.adapter.ColorAdapter;
import app.listeners.ColorInitRunnable;
import app.listeners.ColorNoOpClickListener;
import app.listeners.ColorSeekBarListener;
import app.listeners.ColorSwatchClickListener;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class Activity_Color extends AppCompatActivity implements View.OnClickListener {

    public ImageButton backButton;

    public ImageButton doneButton;

    public TextView percentageText;

    public ColorAdapter colorAdapter;

    public RecyclerView colorRecyclerView;

    public TextView titleText;
    public SwitchCompat shadowToggle;
    /**
     * Saved shadow flag, loaded only for background modes 3 to 5; onBackPressed compares it with
     * the toggle to detect an edit.
     */
    public boolean shadowEnabled=false;
    /**
     * Colour that will be saved; applyColor rewrites it and onCreate seeds it from originalColor
     * so an untouched screen reports no change.
     */
    public int selectedColor = -1;
    /**
     * Palette position saved alongside the colour; in applyColor, position 0 makes the
     * transparency setting ignored.
     */
    public int selectedPosition = 0;
    /**
     * Transparency percentage as loaded; it seeds the seek bar and is later compared with the
     * bar's progress to detect an edit.
     */
    public int alpha;
    public int[] colors;
    /**
     * Snapshot of the stored colour taken in onCreate, never updated, so onBackPressed can tell
     * whether selectedColor moved.
     */
    public int originalColor = -1;

    public Context context;
    public PrefsStore prefs;
    public SeekBar transparencySeekBar;
    public ImageView previewView;
    public int selectionType = 0;         // 0=time, 1=signature, 2=location, 3=time bg, 4=signature bg, 5=location bg
    public RelativeLayout proLayout;
    /**
     * Read from prefs in onCreate; it gates both the pro banner and whether saveSettings writes
     * anything.
     */
    public boolean isPurchased;

    /**
     * Recomputes selectedColor from a swatch colour and a 0–100 transparency, paints the preview
     * and pushes the alpha into the adapter so swatches redraw.
     */
    public void applyColor(int color, int transparency) {

        // At palette position 0 the colour keeps its own alpha; otherwise the percentage becomes
        // an 8-bit alpha by integer arithmetic, e.g. 50 gives 12750/100 = 127 and 100 gives 255.
        selectedColor = this.selectedPosition == 0 ? color : ColorUtils.setAlphaComponent(color, Math.round(transparency * 255) / 100);
        ((GradientDrawable) previewView.getBackground().getCurrent()).setColor(selectedColor);
        // The adapter is only created at the end of onCreate, so a call before then skips the
        // adapter refresh.
        ColorAdapter colorAdapter = this.colorAdapter;
        if (colorAdapter != null) {
            colorAdapter.alpha = transparency;
            colorAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Finishes straight away when colour, shadow flag and transparency all match what onCreate
     * loaded; otherwise it asks whether to save.
     */
    @Override
    public void onBackPressed() {
        // Check if user changed any value or not
        if (this.selectedColor != this.originalColor || this.shadowEnabled != this.shadowToggle.isChecked() || this.alpha!= this.transparencySeekBar.getProgress()){
            try {

                // Skips the dialog for an activity already finishing; showing one then can throw,
                // which the surrounding catch also absorbs.
                if (!isFinishing()) {

                    final View dialogView = View.inflate(this, R.layout.dialog_simple, null);
                    final AlertDialog d = new AlertDialog.Builder(this)
                            .setView(dialogView)
                            .setCancelable(true)
                            .create();

                    dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);

                    TextView tv_messg = dialogView.findViewById(R.id.txt_message);
                    tv_messg.setText(getResources().getString(R.string.alert_save_change));

                    TextView btn_save = dialogView.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            // Finishing is left to saveSettings, which returns without saving or
                            // finishing when isPurchased is false.
                            saveSettings();
                        }
                    });

                    TextView btn_discard = dialogView.findViewById(R.id.btn_discard);
                    btn_discard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            // Discard finishes without writing any preference.
                            finish();
                        }
                    });

                    d.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Renders an ad, then loads the stored settings for the element named by the intent and wires
     * the colour controls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The light status bar flag only exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        new AppUtils().applyLanguage(Activity_Color.this);
        setContentView(R.layout.activity_color);

        context = this;

        // AdMob native ad; Facebook is used when no AdMob key is set
        String admobNativeId = AdConfig.admobNativeId;
        if (admobNativeId != null && !admobNativeId.isEmpty()) {
            // Only an already loaded native ad is rendered; when none is cached the placeholder
            // keeps its layout content.
            if (AdLoader.admobNativeAd != null) {
                FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                int layoutId = R.layout.ad_unified_small;
                String admobNativeIdAlt = AdConfig.admobNativeIdAlt;
                if (admobNativeIdAlt != null && !admobNativeIdAlt.isEmpty()) {
                    // A non-empty alternate ad ID switches to the second small layout.
                    layoutId = R.layout.ad_unified_small2;
                }
                NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(layoutId, null);
                com.google.android.gms.ads.nativead.NativeAd nativeAd = AdLoader.admobNativeAd;
                MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media);
                nativeAdView.setMediaView(mediaView);
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
                nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
                TextView advertiserTv = (TextView) nativeAdView.findViewById(R.id.ad_advertiser);
                nativeAdView.setAdvertiserView(advertiserTv);
                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                // Each optional asset is hidden when the ad lacks it; body, call to action, price,
                // store, rating and advertiser become INVISIBLE so space is kept, while a missing
                // icon is GONE and collapses.
                if (nativeAd.getBody() == null) {
                    nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                }
                if (nativeAd.getCallToAction() == null) {
                    nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getIcon() == null) {
                    nativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getPrice() == null) {
                    nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null) {
                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null) {
                    nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    RatingBar ratingBar = (RatingBar) nativeAdView.getStarRatingView();
                    ratingBar.setRating(nativeAd.getStarRating().floatValue());
                    nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    TextView advertiserTextView = (TextView) nativeAdView.getAdvertiserView();
                    advertiserTextView.setText(nativeAd.getAdvertiser());
                    nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // setNativeAd is called after every asset view is bound and filled.
                nativeAdView.setNativeAd(nativeAd);
                // Clearing the placeholder first stops a second ad view from stacking on layout
                // content.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(nativeAdView);
            }
            // The load is requested whether or not a cached ad was shown.
            AdLoader.loadAdmobAd(context);
        } else {
            String facebookNativeId = AdConfig.facebookNativeId;
            // The Facebook path runs only when the AdMob ID is empty and the Facebook ID is set;
            // with neither, no ad code runs.
            if (facebookNativeId != null && !facebookNativeId.isEmpty()) {
                NativeAd fbNativeAd = AdLoader.facebookNativeAd;
                if (fbNativeAd != null) {
                    try {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        NativeAdLayout adPlaceholder = (NativeAdLayout) findViewById(R.id.native_ad_container);
                        LinearLayout adUnit = (LinearLayout) inflater.inflate(R.layout.ad_unit_small, adPlaceholder, false);
                        adPlaceholder.addView(adUnit);
                        LinearLayout choicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(this.context, fbNativeAd, adPlaceholder);
                        choicesContainer.removeAllViews();
                        choicesContainer.addView(adOptionsView, 0);
                        com.facebook.ads.MediaView iconView = (com.facebook.ads.MediaView) adUnit.findViewById(R.id.native_ad_icon);
                        TextView titleView = (TextView) adUnit.findViewById(R.id.native_ad_title);
                        com.facebook.ads.MediaView fbMediaView = (com.facebook.ads.MediaView) adUnit.findViewById(R.id.native_ad_media);
                        TextView sponsorView = (TextView) adUnit.findViewById(R.id.native_ad_sponsored_label);
                        Button ctaBtn = (Button) adUnit.findViewById(R.id.native_ad_call_to_action);
                        FrameLayout frmMedia = (FrameLayout) adUnit.findViewById(R.id.frm_media);
                        frmMedia.setOnClickListener(new ColorNoOpClickListener(this));
                        titleView.setText(fbNativeAd.getAdvertiserName());
                        TextView bodyView = (TextView) adUnit.findViewById(R.id.native_ad_body);
                        String body = fbNativeAd.getAdBodyText();
                        bodyView.setText(body);
                        String social = fbNativeAd.getAdSocialContext();
                        ((TextView) adUnit.findViewById(R.id.native_ad_social_context)).setText(social);
                        ctaBtn.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        String cta = fbNativeAd.getAdCallToAction();
                        ctaBtn.setText(cta);
                        String sponsored = fbNativeAd.getSponsoredTranslation();
                        sponsorView.setText(sponsored);
                        // Only the title and call-to-action button are registered as clickable for
                        // the ad.
                        ArrayList<View> clickable = new ArrayList<>();
                        clickable.add(titleView);
                        clickable.add(ctaBtn);
                        fbNativeAd.registerViewForInteraction(adUnit, fbMediaView, iconView, clickable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AdLoader.loadFacebookAd(context);
            }
        }


        // Receive selection type: 0=time, 1=signature, 2=location, 3=time bg, 4=signature bg, 5=location bg
        this.selectionType = getIntent().getIntExtra("selection", 0);

        // Called on the UI thread here, so runOnUiThread runs the initialiser immediately, before
        // the views and preferences below are used.
        runOnUiThread(new ColorInitRunnable(this));

        this.backButton = (ImageButton) findViewById(R.id.toolbar_back);
        this.doneButton = (ImageButton) findViewById(R.id.toolbar_done);
        this.doneButton.setVisibility(View.VISIBLE);
        this.colorRecyclerView = (RecyclerView) findViewById(R.id.color_recyclerview);
        this.previewView = (ImageView) findViewById(R.id.iv_color21);
        this.transparencySeekBar = (SeekBar) findViewById(R.id.seekbar_trans);
        this.percentageText = (TextView) findViewById(R.id.textview_transpernt_percentage);
        this.titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        this.shadowToggle = (SwitchCompat) findViewById(R.id.shadowToggle);
        proLayout= (RelativeLayout) findViewById(R.id.rel_pro);

        // Load saved values for the selected stamp element
        if (selectionType == 0) {
            // Text modes 0 to 2 default to colour 0xfff44336 at palette position 4 and 100%
            // transparency when nothing is stored.
            originalColor = prefs.getIntPref(Activity_Color.this, "time_color_value", 0xfff44336);
            selectedPosition = prefs.getIntPref(Activity_Color.this, "time_color_pos", 4);
            selectedColor = originalColor;
            alpha = prefs.getIntPref(Activity_Color.this, "dt_color_alpha", 100);
        } else if (selectionType == 1) {
            originalColor = prefs.getIntPref(Activity_Color.this, "sign_color", 0xfff44336);
            selectedPosition = prefs.getIntPref(Activity_Color.this, "sign_color_pos", 4);
            selectedColor = originalColor;
            alpha = prefs.getIntPref(Activity_Color.this, "sign_color_alpha", 100);
        } else if (selectionType == 2) {
            originalColor = prefs.getIntPref(Activity_Color.this, "location_color_value", 0xfff44336);
            selectedPosition = prefs.getIntPref(Activity_Color.this, "location_color_pos", 4);
            selectedColor = originalColor;
            alpha = prefs.getIntPref(Activity_Color.this, "loc_color_alpha", 100);
        } else if (selectionType == 3) {
            // Background modes 3 to 5 default to a transparent colour at position 0, and also load
            // their shadow flag.
            originalColor = prefs.getIntPref(Activity_Color.this, "date_back_color", Color.TRANSPARENT);
            selectedPosition = prefs.getIntPref(Activity_Color.this, "date_back_color_pos", 0);
            selectedColor = originalColor;
            alpha = prefs.getIntPref(Activity_Color.this, "back_dt_color_alpha", 100);
            shadowEnabled=prefs.getBooleanPref(Activity_Color.this, "dt_shadow_toggle");
        } else if (selectionType == 4) {
            originalColor = prefs.getIntPref(Activity_Color.this, "signature_background_color", Color.TRANSPARENT);
            selectedPosition = prefs.getIntPref(Activity_Color.this, "signature_background_color_pos", 0);
            selectedColor = originalColor;
            alpha = prefs.getIntPref(Activity_Color.this, "back_sign_color_alpha", 100);
            shadowEnabled=prefs.getBooleanPref(Activity_Color.this, "sign_shadow_toggle");
        } else if (selectionType == 5) {
            originalColor = prefs.getIntPref(Activity_Color.this, "location_background_color", Color.TRANSPARENT);
            selectedPosition = prefs.getIntPref(Activity_Color.this, "location_background_color_pos", 0);
            selectedColor = originalColor;
            alpha = prefs.getIntPref(Activity_Color.this, "back_loc_color_alpha", 100);
            shadowEnabled=prefs.getBooleanPref(Activity_Color.this, "loc_shadow_toggle");
        }

        // Background modes (3,4,5) use a different colour palette
        if (selectionType == 0 || selectionType == 1 || selectionType == 2) {
            // Text modes use one palette and hide the shadow switch; background modes use another
            // palette and show it.
            colors = getResources().getIntArray(R.array.demo_colors);
            titleText.setText(getResources().getString(R.string.stamp_color));
            shadowToggle.setVisibility(View.GONE);
        } else {
            colors = getResources().getIntArray(R.array.demo_backgrund_colors);
            titleText.setText(getResources().getString(R.string.stamp_background_color));
            shadowToggle.setVisibility(View.VISIBLE);
        }

        // The switch is only set in background modes; in text modes shadowEnabled stays false, so
        // onBackPressed sees an edit only if the hidden switch starts checked.
        if(shadowToggle.getVisibility()==View.VISIBLE)
        shadowToggle.setChecked(shadowEnabled);

        String s = AppUtils.cameraDirectory;
        // Non-purchasers see the pro banner, and their done or save presses leave the activity
        // open.
        isPurchased=prefs.getBooleanPref(Activity_Color.this, "isPurcheshOrNot");

        if (!isPurchased)
        {
            proLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            proLayout.setVisibility(View.GONE);
        }

        this.transparencySeekBar.incrementProgressBy(1);
        // The bar starts at the loaded percentage and the label mirrors it, e.g. 75 shows "75%".
        this.transparencySeekBar.setProgress(this.alpha);
        this.percentageText.setText(this.transparencySeekBar.getProgress() + "%");
        this.transparencySeekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));

        ((GradientDrawable) this.previewView.getBackground().getCurrent()).setColor(this.selectedColor);
        // Swatches are laid out five per row, e.g. a 12-colour palette fills three rows with two
        // in the last.
        this.colorRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // The adapter receives the palette, the mode and a swatch listener that reports picks back
        // to this activity.
        this.colorAdapter = new ColorAdapter(this, this.colors, this.selectionType, new ColorSwatchClickListener(this));
        this.colorRecyclerView.setAdapter(this.colorAdapter);
        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.proLayout.setOnClickListener(this);
    }

    // -----------------------------------------------------------------------
    // Save the selected colour/alpha based on current selectionType
    // -----------------------------------------------------------------------
    public void saveSettings() {
        // Without a purchase nothing is written and the activity stays open.
        if (!isPurchased)
            return;
        if (this.selectionType == 0) {
            prefs.putIntPref(Activity_Color.this, "time_color_value", this.selectedColor);
            prefs.putIntPref(Activity_Color.this, "time_color_pos", this.selectedPosition);
            // The saved alpha is the seek bar's live progress, not the alpha field loaded in
            // onCreate.
            prefs.putIntPref(Activity_Color.this, "dt_color_alpha", this.transparencySeekBar.getProgress());
        } else if (this.selectionType == 1) {
            prefs.putIntPref(Activity_Color.this, "sign_color", this.selectedColor);
            prefs.putIntPref(Activity_Color.this, "sign_color_pos", this.selectedPosition);
            prefs.putIntPref(Activity_Color.this, "sign_color_alpha", this.transparencySeekBar.getProgress());
        } else if (this.selectionType == 2) {
            prefs.putIntPref(Activity_Color.this, "location_color_value", this.selectedColor);
            prefs.putIntPref(Activity_Color.this, "location_color_pos", this.selectedPosition);
            prefs.putIntPref(Activity_Color.this, "loc_color_alpha", this.transparencySeekBar.getProgress());
        } else if (this.selectionType == 3) {
            prefs.putIntPref(Activity_Color.this, "date_back_color", this.selectedColor);
            prefs.putIntPref(Activity_Color.this, "date_back_color_pos", this.selectedPosition);
            prefs.putIntPref(Activity_Color.this, "back_dt_color_alpha", this.transparencySeekBar.getProgress());
            // Only background modes store the shadow switch state.
            prefs.putBooleanPref(Activity_Color.this, "dt_shadow_toggle", this.shadowToggle.isChecked());

        } else if (this.selectionType == 4) {
            prefs.putIntPref(Activity_Color.this, "signature_background_color", this.selectedColor);
            prefs.putIntPref(Activity_Color.this, "signature_background_color_pos", this.selectedPosition);
            prefs.putIntPref(Activity_Color.this, "back_sign_color_alpha", this.transparencySeekBar.getProgress());
            prefs.putBooleanPref(Activity_Color.this, "sign_shadow_toggle", this.shadowToggle.isChecked());
        } else if (this.selectionType == 5) {
            prefs.putIntPref(Activity_Color.this, "location_background_color", this.selectedColor);
            prefs.putIntPref(Activity_Color.this, "location_background_color_pos", this.selectedPosition);
            prefs.putIntPref(Activity_Color.this, "back_loc_color_alpha", this.transparencySeekBar.getProgress());
            prefs.putBooleanPref(Activity_Color.this, "loc_shadow_toggle", this.shadowToggle.isChecked());
        }

        // adShowCount is read and then incremented, so the check uses the value before this save.
        int count = AdConfig.adShowCount;
        AdConfig.adShowCount = count + 1;
        // An interstitial is tried on every other save: a count of 0 shows one, 1 finishes
        // directly, 2 shows one again.
        if (count % 2 == 0) {
            if (InterstitialAdManager.getInstance().isAdLoaded()) {
                // finish runs from the close callback, so the activity stays until the ad is
                // dismissed.
                InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, this);
            } else if (AdGate.getInstance().isAdLoaded()) {
                AdGate.getInstance().showAd(new AdGate.AdGateCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Back goes through onBackPressed so the unsaved-change check applies; done saves, and saving
     * may then finish the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                return;
            case R.id.toolbar_done:
                saveSettings();
                return;
            default:
                return;
        }
    }
}
