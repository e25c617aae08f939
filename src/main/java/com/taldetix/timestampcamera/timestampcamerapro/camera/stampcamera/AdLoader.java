package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. The cached ads
// stay null and every load request does nothing.
public class AdLoader {

    // Cached AdMob native ad.
    public static NativeAd admobNativeAd;

    // Cached Facebook native ad.
    public static com.facebook.ads.NativeAd facebookNativeAd;

    // Request for the next AdMob native ad: nothing loads here.
    public static void loadAdmobAd(Context context) {
    }

    // Request for the next Facebook native ad: nothing loads here.
    public static void loadFacebookAd(Context context) {
    }
}
