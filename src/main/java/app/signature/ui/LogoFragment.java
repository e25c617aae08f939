/*
 * Shows the logo-stamp settings screen: an on/off switch saved under "islogostamp", the saved logo
 * size, transparency and position, and a preview of the stored logo file. Everything is read from
 * PrefsStore through refreshState, which runs in onCreateView and again in onResume, so edits made
 * in the editor activities appear on return. The upload, position, size and transparency rows open
 * their activities only while the stamp is on, and may show an interstitial first through
 * launchAfterAd. onCreateView also binds a preloaded native ad from whichever network is
 * configured, then asks AdLoader to fetch the next one.
 */
package app.signature.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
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

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoSize;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_LogoTransparency;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_Position;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity.Activity_SelectLogo;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.component.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every view field is filled in onCreateView, so refreshState and onClick must not run before it
 * has returned its view.
 */
public class LogoFragment extends Fragment implements View.OnClickListener {
    /**
     * Chooses which stored logo file is previewed: it is read from "logopos" (default 1) and
     * turned into the file name "logo" + n.
     */
    public int logoPosition;
    public AppUtils stampHelper;
    public RoundImageView imageViewLogo;
    public RelativeLayout linearLogoUpload;
    public RelativeLayout linearStampPosition;
    public RelativeLayout linearStampSize;
    public RelativeLayout linearStampTransparency;
    public Context mContext;
    public RelativeLayout mainView;
    public PrefsStore settings;
    public SwitchCompat switchOnOff;
    public TextView txtPosition;
    public TextView txtSize;
    public TextView txtStamp;
    public TextView txtTransparency;
    /**
     * Mirrors the "islogostamp" preference; onClick uses it to decide whether the four editor rows
     * may open.
     */
    public boolean logoStamp;
    /**
     * Logo size as a percentage, read from "logosize" (default 15) and shown with the percent-sign
     * string.
     */
    public int logoSize;
    /**
     * Logo transparency as a percentage, read from "logotransp" (default 100).
     */
    public int logoTransparency;
    public RelativeLayout relativeToggle;
    public View view;

    /**
     * Re-reads every logo preference and repaints the switch, labels and preview; it needs
     * settings and all the view fields, so it must follow their setup in onCreateView.
     */
    public final void refreshState() {
        logoStamp = this.settings.getBooleanPrefDefaultTrue(getActivity(), "islogostamp");
        // After the checked-change listener is attached, setChecked fires it whenever the saved
        // state differs from the switch, and the listener writes the same value back.
        this.switchOnOff.setChecked(this.logoStamp);
        if (this.switchOnOff.isChecked()) {
            this.txtStamp.setText(getString(R.string.stamp_on));
        } else {
            this.txtStamp.setText(getString(R.string.stamp_off));
        }
        this.settings.getStringPref(getActivity(), "logo_pos_short", getString(R.string.top_right_horizontal));
        this.logoSize = this.settings.getIntPref(getActivity(), "logosize", 15);
        this.logoTransparency = this.settings.getIntPref(getActivity(), "logotransp", 100);
        this.logoPosition = this.settings.getIntPref(getActivity(), "logopos", 1);
        // The label comes from the "logo_pos" key, while the preview file is picked by "logopos"
        // in logoPosition; these are separate preferences.
        this.txtPosition.setText(this.stampHelper.getPositionName(getContext(), this.settings.getIntPref(getActivity(), "logo_pos", 1)));
        // With logoSize 15 this formats as "15" followed by the percent-sign resource, using the
        // default locale's digits.
        this.txtSize.setText(String.format(Locale.getDefault(), "%d%s", Integer.valueOf(this.logoSize),
                getResources().getString(R.string.percentage_sign)));
        this.txtTransparency.setText(String.format(Locale.getDefault(), "%d%s", Integer.valueOf(this.logoTransparency),
                getResources().getString(R.string.percentage_sign)));
        int position = this.logoPosition;
        // allowThreadDiskReads returns the previous policy and permits the disk read of the logo
        // on this thread; the finally block restores that policy even if loading throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            File filesDir = getContext().getFilesDir();
            StringBuilder fileName = new StringBuilder();
            fileName.append("logo");
            // With position 1 the preview is loaded from the file "logo1" in the app's internal
            // files directory.
            fileName.append(position);
            // The bitmap is scaled to the size given by AppUtils.getLogoSize before being shown in
            // the round image view.
            this.imageViewLogo.setImageBitmap(AppUtils.loadStampBitmap(getContext(), new File(filesDir, fileName.toString()), 255, AppUtils.getLogoSize(getActivity())));
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so it takes no layout params from container; the root is kept
        // in view for the lookups below.
        this.view = View.inflate(getContext(), R.layout.fragment_logo, null);
        this.stampHelper = new AppUtils();
        this.mainView = (RelativeLayout) this.view.findViewById(R.id.mainView);
        // settings is created only while the fragment has an activity; the preference reads
        // further down depend on it.
        if (getActivity() != null) {
            // run() executes on the calling thread, so settings is ready right after
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogoFragment.this.settings = new PrefsStore(LogoFragment.this.getActivity());
                }
            }).run();
        }
        mContext = getContext();

        // An AdMob native id takes precedence; the Facebook path runs only when that id is empty
        // and a Facebook id is set, and with neither there is no ad.
        if (AdConfig.admobNativeId == null || AdConfig.admobNativeId.isEmpty()) {
            if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
                // Uses the ad AdLoader preloaded earlier; if none is ready, nothing is shown now,
                // but a new load is still requested below.
                NativeAd nativeAd = AdLoader.facebookNativeAd;
                if (nativeAd != null) {
                    try {
                        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                        NativeAdLayout adView = view.findViewById(R.id.native_ad_container);
                        // Inflated with attachToRoot false and then added explicitly, so the
                        // container's layout params apply without the view being attached twice.
                        LinearLayout adUnit = (LinearLayout) layoutInflater.inflate(R.layout.ad_unit, adView, false);
                        adView.addView(adUnit);
                        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
                        // Clearing the choices container first keeps it to a single options view.
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(new AdOptionsView(mContext, nativeAd, adView), 0);
                        com.facebook.ads.MediaView nativeAdIcon = adUnit.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);
                        com.facebook.ads.MediaView nativeAdMedia = adUnit.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adUnit.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adUnit.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);
                        ((FrameLayout) adUnit.findViewById(R.id.frm_media)).setOnClickListener(new EmptyClickListener(this));
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        // INVISIBLE rather than GONE keeps the button's space, so the layout
                        // doesn't shift when an ad has no call to action.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                        // Only the title and the call-to-action button are passed as clickable
                        // views; the media and icon views are passed separately.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        nativeAd.registerViewForInteraction(adUnit, nativeAdMedia, nativeAdIcon, clickableViews);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Requests the next Facebook ad, whether or not one was shown, so a later screen
                // can use it.
                AdLoader.loadFacebookAd(mContext);
            }
        } else {
            if (AdLoader.admobNativeAd != null) {
                FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                // a configured variant switches to the alternative ad layout
                int adLayout = AdConfig.admobNativeIdAlt != null && !AdConfig.admobNativeIdAlt.isEmpty()
                        ? R.layout.ad_unified2
                        : R.layout.ad_unified;
                // Inflated with no parent; its contents replace whatever the placeholder holds
                // further down.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(adLayout, null);
                com.google.android.gms.ads.nativead.NativeAd nativeAd = AdLoader.admobNativeAd;
                // Registers the ad subviews with the NativeAdView by id; the adView.getXxxView
                // calls below read those registrations.
                NativeAdBinder.bindPrimaryViews(adView, (MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                NativeAdBinder.bindSecondaryViews(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                // A null result hides the body but leaves its space; otherwise the body text is
                // set from the ad.
                if (NativeAdBinder.bindBody(nativeAd, NativeAdBinder.bindHeadline(nativeAd, (TextView) NativeAdBinder.findAdvertiserView(adView, R.id.ad_advertiser), adView)) == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) NativeAdBinder.findBodyView(adView, 0)).setText(nativeAd.getBody());
                }
                // Every optional asset follows one rule: if the ad lacks it, the view is hidden;
                // otherwise it is filled from the ad.
                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) NativeAdBinder.findCallToActionView(adView, 0)).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getIcon() == null) {
                    // The icon uses GONE, unlike the other assets, so the layout closes the gap it
                    // would leave.
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    NativeAdBinder.loadIcon((ImageView) adView.getIconView(), nativeAd.getIcon().getDrawable(), adView, 0);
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
                    NativeAdBinder.bindStarRating(nativeAd, (RatingBar) adView.getStarRatingView(), adView, 0);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    NativeAdBinder.bindAdvertiser(nativeAd, (TextView) adView.getAdvertiserView(), adView, 0);
                }
                // setNativeAd is called only after all assets are bound, so the view is tied to
                // the ad in its final state.
                adView.setNativeAd(nativeAd);
                // Clearing the placeholder first means a recreated view shows one ad, not a stack
                // of them.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
            // Requests the next AdMob ad for later use, whether or not one was shown here.
            AdLoader.loadAdmobAd(mContext);
        }
        this.switchOnOff = view.findViewById(R.id.switch_on_off);
        this.relativeToggle = view.findViewById(R.id.relative_toggle);
        logoStamp = this.settings.getBooleanPrefDefaultTrue(getActivity(), "islogostamp");
        this.settings.getBooleanPrefDefaultTrue(getActivity(), "isPurcheshOrNot").booleanValue();
        // The switch is set before its checked-change listener is attached, so this first sync
        // does not write back to the preferences.
        this.switchOnOff.setChecked(this.logoStamp);
        // The same click handler also serves the row around the switch, whose click is forwarded
        // to the switch.
        this.switchOnOff.setOnClickListener(this);
        this.relativeToggle.setOnClickListener(this);
        // Fires on any change of state, including the setChecked call in refreshState, and
        // persists the new value at once.
        this.switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    logoStamp = true;
                    txtStamp.setText(getString(R.string.stamp_on));
                    LogoFragment.this.settings.putBooleanPref(LogoFragment.this.getActivity(), "islogostamp", Boolean.TRUE);
                    return;
                }
                logoStamp = false;
                txtStamp.setText(getString(R.string.stamp_off));
                LogoFragment.this.settings.putBooleanPref(LogoFragment.this.getActivity(), "islogostamp", Boolean.FALSE);
            }
        });
        this.linearLogoUpload = this.view.findViewById(R.id.linear_logo_upload);
        this.linearStampTransparency = this.view.findViewById(R.id.linear_stamp_transparency);
        this.linearStampSize = this.view.findViewById(R.id.linear_stamp_size);
        this.linearStampPosition = this.view.findViewById(R.id.linear_stamp_position);
        this.imageViewLogo = this.view.findViewById(R.id.imageview_upload_image);
        this.txtTransparency = this.view.findViewById(R.id.txt_stamp_transparency_value);
        this.txtSize = this.view.findViewById(R.id.txt_stamp_size_value);
        this.txtPosition = this.view.findViewById(R.id.txt_position_value);
        this.txtStamp = this.view.findViewById(R.id.text_stamp_toggle);
        this.linearLogoUpload.setOnClickListener(this);
        this.linearStampTransparency.setOnClickListener(this);
        this.linearStampSize.setOnClickListener(this);
        this.linearStampPosition.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Fills the labels and preview once every view has been found.
        refreshState();
        return this.view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return from the editor activities so that edits made there show here.
        refreshState();
    }

    /**
     * Starts intent, sometimes after an interstitial; AdConfig.counter is shared, so the
     * alternation spans every caller that uses it.
     */
    public void launchAfterAd(final Intent intent) {
        // an ad is offered on every second launch
        boolean shouldShowAd = AdConfig.counter % 2 == 0;
        AdConfig.counter++;

        if (shouldShowAd) {
            // The interstitial manager is tried first and AdGate second; if neither has an ad
            // loaded, the activity starts at once even on an ad turn.
            if (InterstitialAdManager.getInstance().isAdLoaded()) {
                InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        // The launch is deferred until the ad is closed, so the new activity does
                        // not open under the ad.
                        LogoFragment.this.startActivity(intent);
                    }
                }, getActivity());
                return;
            }
            if (AdGate.getInstance().isAdLoaded()) {
                AdGate.getInstance().showAd(new AdGate.AdGateCallback() {
                    @Override
                    public void onAdClosed() {
                        LogoFragment.this.startActivity(intent);
                    }
                });
                return;
            }
        }
        startActivity(intent);
    }

    /**
     * Shown whenever an editor row is tapped while the logo stamp is off.
     */
    public final void showTurnOnHint() {
        Snackbar.make(mainView, getResources().getString(R.string.turn_toggle_logo), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.linear_logo_upload:
                intent = new Intent(getContext(), Activity_SelectLogo.class);
                if (!this.logoStamp) {
                    showTurnOnHint();
                    return;
                } else {
                    launchAfterAd(intent);
                    return;
                }
            case R.id.linear_stamp_position:
                intent = new Intent(getActivity(), Activity_Position.class);
                intent.putExtra("selection", 2);
                if (!this.logoStamp) {
                    showTurnOnHint();
                    return;
                } else {
                    launchAfterAd(intent);
                    return;
                }
            case R.id.linear_stamp_size:
                intent = new Intent(getContext(), Activity_LogoSize.class);
                if (!this.logoStamp) {
                    showTurnOnHint();
                    return;
                } else {
                    launchAfterAd(intent);
                    return;
                }
            case R.id.linear_stamp_transparency:
                intent = new Intent(getContext(), Activity_LogoTransparency.class);
                if (!this.logoStamp) {
                    showTurnOnHint();
                    return;
                } else {
                    launchAfterAd(intent);
                    return;
                }
            case R.id.relative_toggle:
                // performClick toggles the switch, which fires the checked-change listener and
                // then this handler with the switch's id, so the whole row acts as the switch.
                this.switchOnOff.performClick();
                return;
            case R.id.switch_on_off:
                // A compound button toggles itself before its click listener runs, so isChecked
                // already reports the new state here.
                if (this.switchOnOff.isChecked()) {
                    logoStamp = true;
                    txtStamp.setText(getString(R.string.stamp_on));
                    this.settings.putBooleanPref(getActivity(), "islogostamp", Boolean.TRUE);
                    return;
                }
                logoStamp = false;
                txtStamp.setText(getString(R.string.stamp_off));
                this.settings.putBooleanPref(getActivity(), "islogostamp", Boolean.FALSE);
                return;
            default:
                return;
        }
    }
}
