package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import app.display.util.AppUtils;
import app.signature.util.ClickCounter;

// Part of the plain ad stand-in: holds the "Loading..." dialog for a moment, then shows the
// interstitial if one is loaded and opens the screen when it closes, or opens the screen at once.
public class AdLoadingTimer extends CountDownTimer {
    public Activity activity;
    public Intent intent;

    public AdLoadingTimer(ClickCounter counter, long millisInFuture, long countDownInterval, Activity activity, Intent intent) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
            AppUtils.progressDialog.dismiss();
        }
        if (InterstitialAdManager.getInstance().isAdLoaded()) {
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    activity.startActivity(intent);
                }
            }, activity);
            return;
        }
        activity.startActivity(intent);
    }
}
