package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. The cached ads
// stay null and the load requests do nothing.
public class NativeAdStore {

    public static NativeAd admobNativeAd;
    public static com.facebook.ads.NativeAd facebookNativeAd;

    public static void loadAdmobNativeAd(Context context) {
    }

    public static void loadFacebookNativeAd(Context context) {
    }
}
