package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. This second ad
// source is never loaded, so the caller goes straight on without it.
public class SecondaryAdManager {

    private static final SecondaryAdManager INSTANCE = new SecondaryAdManager();

    public static SecondaryAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd(OnAdFinishedListener listener) {
    }

    public interface OnAdFinishedListener {

        default void onGranted() {
        }
    }
}
