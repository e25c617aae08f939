package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. The ad helpers
// fill a NativeAdView in the standard AdMob order (register the asset views, set the headline and
// media, then show each asset); the screens call them only while an ad is held, which never happens
// here. setTextColorRes is not ad code: screens use it on every run.
public final class NativeAdBinder {

    private NativeAdBinder() {
    }

    // Registers the media, headline, body and call-to-action views of the ad layout.
    public static void bindPrimaryViews(NativeAdView adView, MediaView mediaView, int headlineId, int bodyId,
                                        int callToActionId) {
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(headlineId));
        adView.setBodyView(adView.findViewById(bodyId));
        adView.setCallToActionView(adView.findViewById(callToActionId));
    }

    // Registers the icon, price, star rating and store views of the ad layout.
    public static void bindSecondaryViews(NativeAdView adView, int iconId, int priceId, int starRatingId,
                                          int storeId) {
        adView.setIconView(adView.findViewById(iconId));
        adView.setPriceView(adView.findViewById(priceId));
        adView.setStarRatingView(adView.findViewById(starRatingId));
        adView.setStoreView(adView.findViewById(storeId));
    }

    // Finds the advertiser view of the ad layout.
    public static View findAdvertiserView(NativeAdView adView, int advertiserId) {
        return adView.findViewById(advertiserId);
    }

    // Registers the advertiser view, writes the headline and returns the media view.
    public static MediaView bindHeadline(NativeAd nativeAd, TextView advertiserView, NativeAdView adView) {
        adView.setAdvertiserView(advertiserView);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        return adView.getMediaView();
    }

    // Gives the media view its content and returns the body text (null when the ad has none).
    public static String bindBody(NativeAd nativeAd, MediaView mediaView) {
        mediaView.setMediaContent(nativeAd.getMediaContent());
        return nativeAd.getBody();
    }

    // Sets the body view's visibility and returns it, for its text to be set.
    public static View findBodyView(NativeAdView adView, int visibility) {
        adView.getBodyView().setVisibility(visibility);
        return adView.getBodyView();
    }

    // Sets the call-to-action view's visibility and returns it, for its text to be set.
    public static View findCallToActionView(NativeAdView adView, int visibility) {
        adView.getCallToActionView().setVisibility(visibility);
        return adView.getCallToActionView();
    }

    // Puts the icon drawable in the icon view and sets the icon view's visibility.
    public static void loadIcon(ImageView iconView, Drawable icon, NativeAdView adView, int visibility) {
        iconView.setImageDrawable(icon);
        adView.getIconView().setVisibility(visibility);
    }

    // Sets the price view's visibility and returns it, for its text to be set.
    public static View findPriceView(NativeAdView adView, int visibility) {
        adView.getPriceView().setVisibility(visibility);
        return adView.getPriceView();
    }

    // Sets the store view's visibility and returns it, for its text to be set.
    public static View findStoreView(NativeAdView adView, int visibility) {
        adView.getStoreView().setVisibility(visibility);
        return adView.getStoreView();
    }

    // Shows the star rating in the rating bar and sets the rating view's visibility.
    public static void bindStarRating(NativeAd nativeAd, RatingBar ratingBar, NativeAdView adView, int visibility) {
        ratingBar.setRating(nativeAd.getStarRating().floatValue());
        adView.getStarRatingView().setVisibility(visibility);
    }

    // Writes the advertiser name and sets the advertiser view's visibility.
    public static void bindAdvertiser(NativeAd nativeAd, TextView advertiserView, NativeAdView adView,
                                      int visibility) {
        advertiserView.setText(nativeAd.getAdvertiser());
        adView.getAdvertiserView().setVisibility(visibility);
    }

    // Not ad code: sets a text colour from a colour resource.
    public static void setTextColorRes(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
