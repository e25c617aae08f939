package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

// A plain stand-in for the app's ad layer: no ad id is configured and no ad loads. Every id is
// empty, so each screen takes its no-ad branch. The screens know the same settings under several
// names; each name they use is a field here.
public class AdConfig {

    // AdMob native unit ids (an empty id skips the AdMob block).
    public static String admobNativeId = "";
    public static String admobNativeKey = "";
    public static String admobNativeAdId = "";

    // A non-empty value picks the second ("...2") native ad layout.
    public static String admobNativeIdAlt = "";
    public static String admobAltKey = "";
    public static String admobNativeStyle = "";
    public static String adLayoutKey = "";
    public static String admobAltLayout = "";
    public static String admobVariantId = "";
    public static String alternateAdLayout = "";
    public static String nativeLayoutVariant = "";
    public static String admobNativeAdSecondaryId = "";

    // Facebook native placement ids (an empty id skips the Facebook block).
    public static String facebookNativeId = "";
    public static String facebookNativeKey = "";
    public static String facebookNativeAdId = "";
    public static String facebookPlacementId = "";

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
