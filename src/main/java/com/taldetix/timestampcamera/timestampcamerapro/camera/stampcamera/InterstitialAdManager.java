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

    public boolean isLoaded() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(InterstitialCallback callback, Activity activity) {
    }

    public void showAd(OnAdDismissedListener listener, Activity activity) {
    }

    public void show(InterstitialCallback callback, Activity activity) {
    }

    // Told when the interstitial has closed. The screens override different names.
    public interface InterstitialCallback {

        default void onAdClosed() {
        }

        default void onAdDismissed() {
        }

        default void onFinished() {
        }
    }

    public interface OnAdDismissedListener {

        default void onDismissed() {
        }
    }
}
