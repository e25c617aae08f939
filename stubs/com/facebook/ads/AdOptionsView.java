// Stand-in for the Facebook Audience Network view com.facebook.ads.AdOptionsView (the AdChoices
// icon). No ad loads here; it is an empty FrameLayout, built in code for an ad as in the SDK.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
