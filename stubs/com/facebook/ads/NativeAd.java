// Stand-in for the Facebook Audience Network class com.facebook.ads.NativeAd. No ad loads here, so
// no instance is ever made; it holds only the members the app's populate code calls.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public abstract class NativeAd {

    public abstract String getAdvertiserName();

    public abstract String getAdBodyText();

    public abstract String getAdSocialContext();

    public abstract boolean hasCallToAction();

    public abstract String getAdCallToAction();

    public abstract String getSponsoredTranslation();

    public abstract void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView,
                                                    List<View> clickableViews);
}
