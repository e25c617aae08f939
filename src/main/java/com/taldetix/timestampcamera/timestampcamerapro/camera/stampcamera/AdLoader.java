package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. The cached ads
// stay null and every load request does nothing. The screens know the same members under several
// names; each name they use is here.
public class AdLoader {

    // Cached AdMob native ad.
    public static NativeAd admobNativeAd;
    public static NativeAd nativeAd;
    public static NativeAd admobAd;

    // Cached Facebook native ad.
    public static com.facebook.ads.NativeAd facebookNativeAd;
    public static com.facebook.ads.NativeAd facebookAd;

    // Requests for the next AdMob native ad: nothing loads here.
    public static void loadAdmobAd(Context context) {
    }

    public static void loadAdMobAd(Context context) {
    }

    public static void loadAdmob(Context context) {
    }

    public static void loadAdMob(Context context) {
    }

    public static void loadAdMobNative(Context context) {
    }

    public static void nativeAdAdmob(Context context) {
    }

    // Requests for the next Facebook native ad: nothing loads here.
    public static void loadFacebookAd(Context context) {
    }

    public static void loadFacebook(Context context) {
    }

    public static void loadFacebookNative(Context context) {
    }

    public static void loadAndPopulateFacebookAd(Context context) {
    }
}
