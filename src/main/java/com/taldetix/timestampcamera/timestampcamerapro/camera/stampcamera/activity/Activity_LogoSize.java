/*
 * Lets the user pick the logo stamp's size as a percentage of the shorter screen side, while
 * previewing the stored logo over the device wallpaper. onCreate fills the ad slot, using AdMob
 * when its id is set and Facebook otherwise. It then reads slot, position, size and transparency
 * from PrefsStore, loads the logo bitmap, applies the saved alpha and places it with
 * AppUtils.applyStampLayout. Dragging the seek bar resizes the preview as it moves. The done
 * button stores the bar value under "logosize" and then goes back; onBackPressed asks to save or
 * discard only while the bar differs from logoSize, so back right after a save exits at once.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;
import app.listeners.LogoSizeClickListener;
import app.listeners.LogoSizeSaveListener;
import app.listeners.LogoSizeCancelListener;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own seek bar and click listener, so onProgressChanged and onClick both pick their
 * action by view id.
 */
public class Activity_LogoSize extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public TextView sizeLabel;
    public TextView percentageText;
    public ImageButton toolbar_back;
    public ImageButton doneButton;
    /**
     * Pixel size of the default display, filled in onCreate; the shorter of width and height is
     * the base the size percentage is applied to.
     */
    public int mScreenWidth;
    public Context mContext;
    /**
     * Last saved size percentage; onBackPressed compares it with the seek bar to detect an unsaved
     * change, and saveLogoSize updates it.
     */
    public int logoSize;
    /**
     * Saved opacity percentage from "logotransp" (default 100), turned into a 0 to 255 alpha for
     * the preview.
     */
    public int logoTransparency;
    public PrefsStore prefs;
    public int mScreenHeight;
    public Bitmap logoBitmap;
    public ImageView stampImage;
    public ImageView backgroundImage;
    public RelativeLayout watermarkLayout;
    public SeekBar sizeSeekBar;
    /**
     * Read from the "logo_pos" preference and passed to applyStampLayout to place the preview.
     */
    public int logoPosition = 1;
    /**
     * Read from the "logopos" preference; selects the file named "logo" plus this number in the
     * app's files directory.
     */
    public int logoSlot = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
     
        // The language is applied before setContentView, so the layout and its strings are
        // inflated afterwards.
        AppUtils appUtils = new AppUtils();
        appUtils.applyLanguage(this);
        setContentView(R.layout.activity_logo_transparency);

        // onCreate runs on the UI thread, where runOnUiThread executes the runnable at once, so
        // prefs is set before the preference reads further down; deferring it would leave prefs
        // null at those reads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                prefs = new PrefsStore(Activity_LogoSize.this);
            }
        });
        mContext = this;
		String admobNativeId = AdConfig.admobNativeId;
		// AdMob takes priority: the Facebook path is tried only when the AdMob id is null or
		// empty.
		if (admobNativeId != null && !admobNativeId.isEmpty()) {
			// An ad is rendered only if one is already loaded; loadAdmobAd below is called either
			// way.
			if (AdLoader.admobNativeAd != null) {
				FrameLayout frameLayout =
					(FrameLayout) findViewById(R.id.fl_adplaceholder);
				
				// Layout for the AdMob native ad view
				String adStyle = AdConfig.admobNativeIdAlt;
				// The alternate layout is used whenever admobNativeIdAlt is non-empty.
				int layoutRes = adStyle != null && !adStyle.isEmpty() ? R.layout.ad_unified_small2
					: R.layout.ad_unified_small;

				NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(layoutRes, null);

				NativeAd mNativeAd = AdLoader.admobNativeAd;

				NativeAdBinder.bindPrimaryViews(nativeAdView, (MediaView) nativeAdView.findViewById(R.id.ad_media), R.id.ad_headline,
					R.id.ad_body, R.id.ad_call_to_action);
				NativeAdBinder.bindSecondaryViews(nativeAdView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
				// The headline is bound first and its result is passed to bindBody; a null result
				// hides the body view, otherwise the body text is set.
				if (NativeAdBinder.bindBody(mNativeAd, NativeAdBinder.bindHeadline(mNativeAd,
					(TextView) NativeAdBinder.findAdvertiserView(nativeAdView, R.id.ad_advertiser), nativeAdView)) == null) {
					nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
				} else {
					((TextView) NativeAdBinder.findBodyView(nativeAdView, View.VISIBLE)).setText(mNativeAd.getBody());
				}

				// Each optional asset the ad lacks is hidden with INVISIBLE, which keeps its
				// space, except the icon, which uses GONE and collapses.
				if (mNativeAd.getCallToAction() == null) {
					nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
				} else {
					((Button) NativeAdBinder.findCallToActionView(nativeAdView, View.VISIBLE)).setText(mNativeAd.getCallToAction());
				}

				if (mNativeAd.getIcon() == null) {
					nativeAdView.getIconView().setVisibility(View.GONE);
				} else {
					NativeAdBinder.loadIcon((ImageView) nativeAdView.getIconView(), mNativeAd.getIcon().getDrawable(), nativeAdView, View.VISIBLE);
				}

				if (mNativeAd.getPrice() == null) {
					nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
				} else {
					((TextView) NativeAdBinder.findPriceView(nativeAdView, View.VISIBLE)).setText(mNativeAd.getPrice());
				}

				if (mNativeAd.getStore() == null) {
					nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
				} else {
					((TextView) NativeAdBinder.findStoreView(nativeAdView, View.VISIBLE)).setText(mNativeAd.getStore());
				}

				if (mNativeAd.getStarRating() == null) {
					nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
				} else {
					NativeAdBinder.bindStarRating(mNativeAd, (RatingBar) nativeAdView.getStarRatingView(), nativeAdView, View.VISIBLE);
				}

				if (mNativeAd.getAdvertiser() == null) {
					nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
				} else {
					NativeAdBinder.bindAdvertiser(mNativeAd, (TextView) nativeAdView.getAdvertiserView(), nativeAdView, View.VISIBLE);
				}
				// Call the NativeAdView's setNativeAd method to register the
				// NativeAdObject.
				nativeAdView.setNativeAd(mNativeAd);

				// Remove all previous views
				frameLayout.removeAllViews();
				// Add the new admobNativeAd view
				frameLayout.addView(nativeAdView);
			}
			AdLoader.loadAdmobAd(mContext);
		} else {

			String facebookNativeId = AdConfig.facebookNativeId;
			if (facebookNativeId != null && !facebookNativeId.isEmpty()) {
				if (AdLoader.facebookNativeAd != null) {
					// Any exception while building the Facebook ad is printed and ignored, so the
					// rest of onCreate still runs.
					try {
						LayoutInflater layoutInflater = LayoutInflater.from(mContext);

						NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
						// Inflated with attachToRoot false so layout params come from the
						// container, then added explicitly.
						LinearLayout adView = (LinearLayout) layoutInflater.inflate(
							R.layout.ad_unit_small, nativeAdLayout, false);
						nativeAdLayout.addView(adView);

						LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
						AdOptionsView adOptionsView =
							new AdOptionsView(mContext, AdLoader.facebookNativeAd, nativeAdLayout);
						// Cleared first so the container ends up holding a single options view.
						adChoicesContainer.removeAllViews();
						adChoicesContainer.addView(adOptionsView, 0);

						com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
						TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
						com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
						TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
						Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

						FrameLayout frmMedia = adView.findViewById(R.id.frm_media);
						frmMedia.setOnClickListener(new LogoSizeClickListener(this));

						nativeAdTitle.setText(AdLoader.facebookNativeAd.getAdvertiserName());
						((TextView) adView.findViewById(R.id.native_ad_body)).setText(
							AdLoader.facebookNativeAd.getAdBodyText());
						((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(
							AdLoader.facebookNativeAd.getAdSocialContext());

						nativeAdCallToAction.setVisibility(AdLoader.facebookNativeAd.hasCallToAction() ?
							View.VISIBLE : View.INVISIBLE);
						nativeAdCallToAction.setText(AdLoader.facebookNativeAd.getAdCallToAction());
						nativeAdSponsoredLabel.setText(AdLoader.facebookNativeAd.getSponsoredTranslation());

						// Only the title and the call-to-action button are registered as clickable
						// parts of the ad.
						ArrayList<View> clickableViews = new ArrayList<>();
						clickableViews.add(nativeAdTitle);
						clickableViews.add(nativeAdCallToAction);

						AdLoader.facebookNativeAd
							.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon,
								clickableViews);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				AdLoader.loadFacebookAd(mContext);
			}
        }

        // These metrics supply the screen size used for the bitmap load and for turning the seek
        // bar percentage into pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        toolbar_back = (ImageButton) findViewById(R.id.toolbar_back);
        this.doneButton = (ImageButton) findViewById(R.id.toolbar_done);
        doneButton.setVisibility(View.VISIBLE);
        TextView toolbartitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbartitle.setText(getResources().getString(R.string.logo_size));

       percentageText = (TextView) findViewById(R.id.textview_transpernt_percentage);

        sizeLabel = (TextView) findViewById(R.id.textview_transpernt);
        this.watermarkLayout = (RelativeLayout) findViewById(R.id.rel_stamp_watermark);
       sizeLabel.setText(getResources().getString(R.string.logo_size));

      toolbar_back.setOnClickListener(this);
       doneButton.setOnClickListener(this);
        this.stampImage = (ImageView) findViewById(R.id.imageview_stamp);
        this.backgroundImage = (ImageView) findViewById(R.id.iv_background);
     
        this.sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_transparency);
      sizeSeekBar.setOnSeekBarChangeListener(this);

        try {
            if (appUtils.hasStoragePermission(this)) {

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                Drawable wallpaper = wallpaperManager.getDrawable();
                backgroundImage.setImageDrawable(wallpaper);
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Two similar keys: "logopos" holds the logo slot and "logo_pos" the on-screen position.
        logoSlot = this.prefs.getIntPref(this, "logopos", 1);
        logoPosition = this.prefs.getIntPref(this, "logo_pos", 1);
        // With nothing stored, size defaults to 15 percent and transparency to 100 percent.
        logoSize = this.prefs.getIntPref(this, "logosize", 15);
        logoTransparency = this.prefs.getIntPref(this, "logotransp", 100);

      // Shows the stored value followed by the percentage sign string, for example 15 and the
      // sign.
      percentageText.setText(String.format(Locale.getDefault(), "%d%s", new Object[]{logoSize, getResources().getString(R.string.percentage_sign)}));
        // setProgress calls the listener set above when the value changes, so onProgressChanged
        // sizes the preview from the stored percentage.
        sizeSeekBar.setProgress(logoSize);
        // Main-thread disk reads are allowed only around the logo load; the finally block restores
        // the old policy even if loading throws.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();
        try {

            File filesDir = this.getApplicationContext().getFilesDir();
            File logoPathFile = new File(filesDir, "logo" + logoSlot);

            this.logoBitmap = AppUtils.loadStampBitmap(this, logoPathFile, 255, mScreenWidth);
            this.stampImage.setImageBitmap(this.logoBitmap);

           // Maps the percentage to a 0 to 255 alpha with integer division; for 50 percent, 255 *
           // 50 = 12750 and 12750 / 100 = 127.
           this.stampImage.setAlpha(Math.round(255 * logoTransparency) / 100);

        } finally {

            StrictMode.setThreadPolicy(old);
        }

        // Places the preview inside the watermark layout at the saved position, after the bitmap
        // is set.
        appUtils.applyStampLayout(this, logoPosition, 0, 0, this.stampImage, this.watermarkLayout, this.logoBitmap);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_transparency:
                // Sizes below 5% are not allowed
                if (progress < 5){
                    // Setting 5 calls onProgressChanged again with 5, which then takes the resize
                    // branch, so 5 is the effective minimum.
                    sizeSeekBar.setProgress(5);
                } else {


                    this.percentageText.setText(String.format("%d%s", new Object[]{progress, getString(R.string.percentage_sign)}));
                    // Logo width is a percentage of the shorter screen side
                    int logoWidth = (mScreenWidth > mScreenHeight) ? (progress * mScreenHeight) : (progress * mScreenWidth);
                    logoWidth /= 100;
                    // Only the width follows the seek bar; the height is left to wrap the content.
                    this.stampImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // COMPLEX_UNIT_PX returns the value unchanged, so the width is exactly
                    // logoWidth pixels.
                    this.stampImage.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, logoWidth, getResources().getDisplayMetrics());
                    // Editing the layout params in place does not lay the view out again by
                    // itself, so a layout pass is requested.
                    this.stampImage.requestLayout();
                    break;
                }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void saveLogoSize(){
        // logoSize is updated before onBackPressed so it equals the bar, and that call closes the
        // screen without the save dialog.
        logoSize = sizeSeekBar.getProgress();
        this.prefs.putIntPref(this, "logosize", sizeSeekBar.getProgress());
        onBackPressed();
    }

    @Override
    public void onBackPressed(){
        // The save or discard dialog appears only when the bar differs from the last saved size;
        // otherwise back behaves normally.
        if (logoSize != sizeSeekBar.getProgress()) {
            try {
                // No dialog is shown once the activity is already finishing.
                if (!isFinishing()) {
                    View dialogView = View.inflate(this, R.layout.dialog_simple, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(dialogView);
                    // Cancelling the dialog only dismisses it, leaving the user on this screen
                    // with the unsaved value.
                    builder.setCancelable(true);
                    AlertDialog simpleDialog = builder.create();
                    dialogView.findViewById(R.id.txt_title).setVisibility(View.GONE);
                    ((TextView) dialogView.findViewById(R.id.txt_message)).setText(getResources().getString(R.string.alert_save_change));

                    ((TextView) dialogView.findViewById(R.id.btn_save)).setOnClickListener(new LogoSizeSaveListener(this,simpleDialog));
                    ((TextView) dialogView.findViewById(R.id.btn_discard)).setOnClickListener(new LogoSizeCancelListener(this,simpleDialog));

                    simpleDialog.show();
                }
            } catch (Exception e) {
                // A failure while building the dialog is printed and the back press then does
                // nothing.
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture){

    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed for the unsaved-change check; done saves first and then
        // goes back.
        switch (v.getId()) {

            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                saveLogoSize();
                break;
        }
    }
	
}
