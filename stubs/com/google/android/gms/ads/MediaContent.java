// Stand-in for the AdMob SDK interface com.google.android.gms.ads.MediaContent. No ad loads here, so
// no media content ever exists; the type is only passed from NativeAd to MediaView.
package com.google.android.gms.ads;

public interface MediaContent {
}
