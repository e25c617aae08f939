/*
 * Start screen that runs several steps in onCreate. It fills a native ad slot from whichever ad
 * source has an ID configured, starts an immediate in-app update check, counts sessions to decide
 * when to request a Play review, and wires four buttons for camera, rating, sharing and an
 * external page. Ads come from static fields on AdLoader that an earlier load filled, and a new
 * load is requested after the cached ad is rendered. The session counter lives in PreferenceStore
 * so it survives restarts. The static AdConfig.sessionStarted limits counting to once per process.
 * Back goes to Activity_Exit, after an interstitial if one is ready.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.NativeAdBinder;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdLoader;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Camera.MainActivity;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.Updater.UpdateManager;
import app.listeners.ReviewListener;
import app.listeners.StartNoOpClickListener;
import app.storage.PreferenceStore;
import app.update.UpdateStateListener;
import permissions.PermissionHandler;
import permissions.Permissions;

import java.util.ArrayList;
import java.util.Objects;

public class Activity_Start extends AppCompatActivity {

    public Context context;
    public PreferenceStore preferences;
    public ReviewManager reviewManager;
    /**
     * Sessions per review cycle. With 5, the stored counter goes 1, 2, 3, 4, 5 over five sessions,
     * then the sixth sees 5, resets to 0 and prompts. A value of 1 prompts on the first start of
     * every process.
     */
    public int sessionLimit = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests dark status bar icons; this flag exists only from API 23, hence the check.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_start);
        context = this;

        // AdMob Native
        if (AdConfig.admobNativeId != null && !AdConfig.admobNativeId.isEmpty()) {
            // The cached ad is rendered only when one exists; a new load is started below either
            // way.
            if (AdLoader.admobNativeAd != null) {
                FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
                // The alternate layout is picked only when a second AdMob native ID is configured.
                int layoutRes = (AdConfig.admobNativeIdAlt != null && !AdConfig.admobNativeIdAlt.isEmpty())
                        ? R.layout.ad_unified2
                        : R.layout.ad_unified;
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(layoutRes, null);

                com.google.android.gms.ads.nativead.NativeAd nad = AdLoader.admobNativeAd;
                MediaView mediaView = adView.findViewById(R.id.ad_media);

                NativeAdBinder.bindPrimaryViews(adView, mediaView,
                        R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                NativeAdBinder.bindSecondaryViews(adView,
                        R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);

                TextView adAdvertiserView = (TextView) NativeAdBinder.findAdvertiserView(adView, R.id.ad_advertiser);
                // Each asset below gets its text or image when the ad supplies it. When it is
                // missing, its view is hidden with INVISIBLE, which keeps its space in the layout.
                if (NativeAdBinder.bindBody(nad, NativeAdBinder.bindHeadline(nad, adAdvertiserView, adView)) == null)
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                else ((TextView) NativeAdBinder.findBodyView(adView, View.VISIBLE)).setText(nad.getBody());

                if (nad.getCallToAction() == null) adView.getCallToActionView().setVisibility(View.INVISIBLE);
                else ((Button) NativeAdBinder.findCallToActionView(adView, View.VISIBLE)).setText(nad.getCallToAction());

                // A missing icon uses GONE, so unlike the other missing assets it takes no space.
                if (nad.getIcon() == null) adView.getIconView().setVisibility(View.GONE);
                else NativeAdBinder.loadIcon((ImageView) adView.getIconView(), nad.getIcon().getDrawable(), adView, View.VISIBLE);

                if (nad.getPrice() == null) adView.getPriceView().setVisibility(View.INVISIBLE);
                else ((TextView) NativeAdBinder.findPriceView(adView, View.VISIBLE)).setText(nad.getPrice());

                if (nad.getStore() == null) adView.getStoreView().setVisibility(View.INVISIBLE);
                else ((TextView) NativeAdBinder.findStoreView(adView, View.VISIBLE)).setText(nad.getStore());

                if (nad.getStarRating() == null) adView.getStarRatingView().setVisibility(View.INVISIBLE);
                else NativeAdBinder.bindStarRating(nad, (RatingBar) adView.getStarRatingView(), adView, View.VISIBLE);

                if (nad.getAdvertiser() == null) adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                else NativeAdBinder.bindAdvertiser(nad, (TextView) adView.getAdvertiserView(), adView, View.VISIBLE);

                // Called after all asset views are filled, so the ad is attached to the populated
                // view. The view then replaces anything already in the placeholder.
                adView.setNativeAd(nad);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
            // Requests a new AdMob native ad whether or not a cached one was shown.
            AdLoader.loadAdmobAd(context);
        }
        // Facebook Native
        else if (AdConfig.facebookNativeId != null && !AdConfig.facebookNativeId.isEmpty()) {
             // Reached only when no AdMob native ID is set; the cached Facebook ad is rendered if
             // present, and a new load follows.
             if(AdLoader.facebookNativeAd != null) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    NativeAd nativeAd = AdLoader.facebookNativeAd;

                    NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
                    // Inflated with the container for layout params but not attached, then added
                    // explicitly on the next line.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);

                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                    // The choices container is cleared before adding, so only one AdOptionsView
                    // sits at index 0.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    FrameLayout frmMedia = adView.findViewById(R.id.frm_media);
                    frmMedia.setOnClickListener(new StartNoOpClickListener(this));

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
                    ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(nativeAd.getAdSocialContext());
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Only the title and call-to-action are registered as clickable; media and
                    // icon views are passed separately to registerViewForInteraction.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AdLoader.loadFacebookAd(context);
        }

        // Created before the session block below, which reads and writes the counter through it.
        preferences = new PreferenceStore(this);
        // The update check runs only on API 21 and above. Any exception is caught and printed, so
        // update problems do not stop the start screen from loading.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Initialize UpdateManager singleton
                if (UpdateManager.instance == null)
                    UpdateManager.instance = new UpdateManager(this);
                Log.d("InAppUpdateManager", "Instance created");

                // Static singleton, so repeated starts of this activity share the same update
                // manager.
                UpdateManager updateManager = UpdateManager.instance;
                // This callback ignores status and errors; it exists only to satisfy
                // UpdateStateListener.
                UpdateManager.UpdateCallback callback = new UpdateManager.UpdateCallback() {
                    @Override public void onUpdateStatus(int updateStatus) {}
                    @Override public void onUpdateError(int errorCode) {}
                };
                Task<AppUpdateInfo> appUpdateInfoTask = updateManager.appUpdateInfoTask;
                UpdateStateListener updateStateListener = new UpdateStateListener(updateManager, callback);
                // Throws NullPointerException if the manager has no info task; the surrounding
                // catch prints it.
                Objects.requireNonNull(appUpdateInfoTask);
                // The listener runs on the main thread when update info arrives. It is attached
                // before checkForUpdate is called.
                appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateStateListener);
                updateManager.setUpdateType(AppUpdateType.IMMEDIATE);
                updateManager.checkForUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Session tracking
        boolean showReview = false;
        // Because the flag is static, the counting below runs once per process. Recreating this
        // activity, as on rotation, does not count as a session.
        if (!AdConfig.sessionStarted) {
            AdConfig.sessionStarted = true;
            if (sessionLimit == 1)
                showReview = true;
            else {
                // Once show_never is true, no prompt is shown and the counter stays frozen.
                if (!preferences.preferences.getBoolean("show_never", false)) {
                    int sessionNumber = preferences.preferences.getInt("session_num", 0);
                    // Example with limit 5: a stored 3 becomes 4. A stored 5 equals the limit, so
                    // it resets to 0 and the prompt shows. A stored value above 5 is set to 2.
                    if (sessionLimit != sessionNumber) {
                        if( sessionLimit > sessionNumber)
                            preferences.saveInt("session_num", ++sessionNumber);
                        else
                            preferences.saveInt("session_num", 2);
                    }
                    else {
                        preferences.saveInt("session_num", 0);
                        showReview = true;
                    }
                }
            }
        }

        // The review flow is requested here. ReviewListener handles its completion, and any error
        // while creating the manager is printed.
        if (showReview) {
            try {
                reviewManager = ReviewManagerFactory.create(Activity_Start.this);
                reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewListener(Activity_Start.this));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Buttons
        CardView cameraButton = findViewById(R.id.mBtn1);
        CardView rateButton = findViewById(R.id.mBtn2);
        CardView shareButton = findViewById(R.id.mBtn3);
        CardView browserButton = findViewById(R.id.mBtn4);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage, camera and microphone permissions go through a single check.
                String[] perms = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                };
                // MainActivity is started only from the callback's onGranted(), not directly from
                // the click.
                Permissions.check(Activity_Start.this, perms, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Activity_Start.this, MainActivity.class);
                        Activity_Start.this.startActivity(intent);
                    }
                });
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = Activity_Start.this;
                // The market: URI needs an installed store app to handle it; with none,
                // ActivityNotFoundException shows the toast instead.
                StringBuilder builder = new StringBuilder().append("market://details?id=")
                        .append(activity.getPackageName());
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Start start = Activity_Start.this;
                try {
                    // Shares the app icon as an image, together with a text line giving the app
                    // name and its store page.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            start.getResources().getString(R.string.app_name)
                            + "\nCreated By : https://play.google.com/store/apps/details?id=" + start.getPackageName());
                    // insertImage writes a fresh copy of the icon into the device image store on
                    // every tap and returns the URI string that is shared. Any exception from this
                    // chain is printed.
                    intent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse(MediaStore.Images.Media.insertImage(start.getContentResolver(),
                            BitmapFactory.decodeResource(start.getResources(), R.drawable.appicon), null, null)));
                    start.startActivity(Intent.createChooser(intent, "Share App using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = Activity_Start.this.context;
                String url = AdConfig.browserUrl;
                // A null or empty browserUrl makes this button do nothing.
                if (url != null) {
                    try {
                        if (!url.isEmpty()) {
                            // Open the URL as a Chrome custom tab
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The OR with 0xff000000 forces the alpha byte to fully opaque.
                            Integer toolbarColor = Color.parseColor("#FF1845") | 0xff000000;
                            // A new intent has no extras, so this always adds a null session
                            // binder. Together with the extras below, it marks the intent as a
                            // Custom Tabs launch with no bound session.
                            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle sessionBundle = new Bundle();
                                sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(sessionBundle);
                            }
                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            Bundle colorBundle = new Bundle();
                            if (toolbarColor != null) {
                                colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                            }
                            intent.putExtras(colorBundle);
                            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            // Limited to the Chrome package. If no activity in it can handle the
                            // intent, startActivity throws, the catch prints it and nothing opens.
                            intent.setPackage("com.android.chrome");
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never exits directly; it opens Activity_Exit and finishes this activity, after an
        // interstitial closes when one is loaded.
        final Intent exitIntent = new Intent(this, Activity_Exit.class);

        // InterstitialAdManager is checked first, so AdGate's ad shows only when the former has
        // none loaded. In both cases navigation waits until onAdClosed.
        if (InterstitialAdManager.getInstance().isAdLoaded()) {
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                @Override public void onAdClosed() {
                    startActivity(exitIntent);
                    finish();
                }
            }, this);
        } else if (AdGate.getInstance().isAdLoaded()) {
            AdGate.getInstance().showAd(new AdGate.AdGateCallback() {
                @Override public void onAdClosed() {
                    startActivity(exitIntent);
                    finish();
                }
            });
        } else {
            startActivity(exitIntent);
            finish();
        }
    }
}
