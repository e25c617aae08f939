package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. Every id is
// empty, so each screen takes its no-ad branch.
public class AdConfig {

    // AdMob native unit id (an empty id skips the AdMob block).
    public static String admobNativeId = "";

    // A non-empty value picks the second ("...2") native ad layout.
    public static String admobNativeIdAlt = "";

    // Facebook native placement id (an empty id skips the Facebook block).
    public static String facebookNativeId = "";

    // Page the start screen's fourth button opens; empty, so that button does nothing.
    public static String browserUrl = "";

    // Counters of the "try an ad on every second action" checks.
    public static int adShowCount;
    public static int clickCounter;
    public static int counter;
    public static int adCounter;
    public static int adActionCount;
    public static int settingsClickCount;

    // Set while the splash screen has handed over to the start screen.
    public static boolean isSplashFinished;

    // Once-per-process flags of the review-session counting (Activity_Start, MainActivity).
    public static boolean sessionStarted;
    public static boolean isSessionStarted;
}
