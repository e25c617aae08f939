package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. This second ad
// source is never ready, so the callers go straight on without it.
public class AdGate {

    private static final AdGate INSTANCE = new AdGate();

    public static AdGate getInstance() {
        return INSTANCE;
    }

    public boolean isAdReady() {
        return false;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isUnlocked() {
        return false;
    }

    public boolean shouldShow() {
        return false;
    }

    public void showAd(AdGateCallback callback) {
    }

    public void show(AdGateCallback callback) {
    }

    public void showGate(AdGateCallback callback) {
    }

    public void requestUnlock(AdGateCallback callback) {
    }

    // Told when the ad has closed. The screens override different names.
    public interface AdGateCallback {

        default void onAdDismissed() {
        }

        default void onAdClosed() {
        }

        default void onUnlocked() {
        }

        default void onGateUnlocked() {
        }
    }
}
