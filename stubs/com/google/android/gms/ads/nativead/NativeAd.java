// Stand-in for the AdMob SDK class com.google.android.gms.ads.nativead.NativeAd. No ad loads here,
// so no instance is ever made; it holds only the getters the app's populate code calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract MediaContent getMediaContent();

    // An image asset of the ad (the icon).
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
