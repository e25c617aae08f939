/*
 * Checks connectivity at launch. When connected, it sends a Volley POST to an endpoint whose URL
 * and keys come from CipherClient, and its outcome goes to SplashResponseListener or
 * SplashErrorListener, each given this activity. When offline, a dialog that cannot be cancelled
 * closes the app's task. openNextScreen sets AdConfig.isSplashFinished, shows whichever
 * interstitial is loaded, and starts Activity_Start once it closes; onStart clears the flag again
 * each time the splash becomes visible.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import app.listeners.SplashResponseListener;
import app.listeners.SplashErrorListener;
import app.listeners.SplashRequest;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import net.idik.lib.cipher.so.CipherClient;

public class Activity_Splash extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the source context for the next screen's
     * intent.
     */
    public Context context;
    public String appId, apiKey, adsApiUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {
            try {
                adsApiUrl = CipherClient.Adsapi();
                appId = CipherClient.Appid();
                apiKey = CipherClient.Apikey();
            } catch (Exception e) {
                e.printStackTrace();
                adsApiUrl = "https://www.google.com/";
                appId = "test";
                apiKey = "test";
            }

            // A new queue is built on every launch, from the application context instead of the
            // activity.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

            Request<String> stringRequest = new SplashRequest(this, Request.Method.POST, adsApiUrl,
                    new SplashResponseListener(this),
                    new SplashErrorListener(this));

            // add the request to the queue
            requestQueue.add(stringRequest);

        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_Splash.this);
            // The dialog cannot be cancelled, so OK is the only way out; finishAffinity finishes
            // this activity and every one below it in the task.
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Turn On Internet Connection And Open App Again");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
            alertDialog.create().show();
        }
    }

    public void openNextScreen() {
        // The flag is set before any ad is shown, so it is already true while an ad is on screen.
        AdConfig.isSplashFinished = true;
        final Intent intent = new Intent(context, Activity_Start.class);
        // InterstitialAdManager is checked first and AdGate second. On either ad path, the next
        // screen starts only from onAdClosed, so the splash stays until that callback runs.
        if (InterstitialAdManager.getInstance().isAdLoaded()) {
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    finish();
                }
            }, Activity_Splash.this);
        } else if (AdGate.getInstance().isAdLoaded()) {
            AdGate.getInstance().showAd(new AdGate.AdGateCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // With no ad loaded, the next screen opens at once and the splash closes.
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onStart() {
        // Cleared before super.onStart, each time the splash becomes visible, so the flag stays
        // false until openNextScreen sets it.
        AdConfig.isSplashFinished = false;
        super.onStart();
    }


}
