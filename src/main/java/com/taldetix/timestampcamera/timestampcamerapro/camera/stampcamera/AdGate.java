package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. This second ad
// source is never ready, so the callers go straight on without it.
public class AdGate {

    private static final AdGate INSTANCE = new AdGate();

    public static AdGate getInstance() {
        return INSTANCE;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd(AdGateCallback callback) {
    }

    // Told when the ad has closed.
    public interface AdGateCallback {

        default void onAdClosed() {
        }
    }
}
