package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

import android.app.Activity;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. No interstitial
// is ever loaded, so the callers go straight on without one.
public class InterstitialAdManager {

    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd(InterstitialCallback callback, Activity activity) {
    }

    // Told when the interstitial has closed.
    public interface InterstitialCallback {

        default void onAdClosed() {
        }
    }
}
