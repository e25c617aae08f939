package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import b.b.c.g_2;
import b.b.c.j;

import c.a.b.n;
import c.a.b.o;
import c.a.b.w.d_2;
import c.a.b.w.f_2;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdGate;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.InterstitialAdManager;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.AdConfig;
import app.listeners.SplashResponseListener;
import app.listeners.SplashErrorListener;
import app.listeners.SplashRequest;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Launch screen. Online, it sends one request to the ads API. Offline, it shows a dialog that can
 * only close the app.
 */
public class Activity_Splash extends j {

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
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {
            // If any CipherClient call throws, fixed fallback values are used instead, so the
            // request is still built and sent.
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

            c.a.b.w.b_2 network = new c.a.b.w.b_2(new f_2());
            Context applicationContext = getApplicationContext();
            c.a.b.w.j cacheDirSupplier = new c.a.b.w.j(applicationContext);
            o requestQueue = new o(new d_2(cacheDirSupplier), network);

            // stop any running dispatchers, then start fresh ones
            c.a.b.d_2 cacheDispatcher = requestQueue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.g = true;
                cacheDispatcher.interrupt();
            }
            for (c.a.b.j dispatcher : requestQueue.h) {
                if (dispatcher != null) {
                    dispatcher.g = true;
                    dispatcher.interrupt();
                }
            }
            (requestQueue.i = new c.a.b.d_2(requestQueue.c, requestQueue.d, requestQueue.e, requestQueue.g)).start();
            // One new dispatcher is created for each slot, so the array length sets how many run.
            for (int i = 0; i < requestQueue.h.length; i++) {
                c.a.b.j dispatcher = new c.a.b.j(requestQueue.d, requestQueue.f, requestQueue.e, requestQueue.g);
                requestQueue.h[i] = dispatcher;
                dispatcher.start();
            }

            n stringRequest = new SplashRequest(this, 1, adsApiUrl,
                    new SplashResponseListener(this),
                    new SplashErrorListener(this));

            // add the request to the queue
            stringRequest.j = requestQueue;
            synchronized (requestQueue.b) {
                requestQueue.b.add(stringRequest);
            }
            stringRequest.i = requestQueue.a.incrementAndGet();
            stringRequest.b("add-to-queue");
            requestQueue.a(stringRequest, 0);
            if (!stringRequest.k_2) {
                requestQueue.d.add(stringRequest);
            } else {
                requestQueue.c.add(stringRequest);
            }

        } else {
            // Offline there is no retry. OK calls finishAffinity, closing every activity in this
            // task, and the user must reopen the app.
            g_2.a_2 alertDialog = new g_2.a_2(Activity_Splash.this);
            AlertController.b_2 alertParams = alertDialog.a;
            alertParams.m = false;
            alertParams.f = "Turn On Internet Connection And Open App Again";
            alertParams.g = "OK";
            alertParams.h = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            };
            alertDialog.a().show();
        }
    }

    /**
     * Marks the splash as finished, then shows an interstitial if one is loaded, else an AdGate ad
     * if one is ready, else nothing. In every path Activity_Start opens and the splash finishes,
     * so Back never returns to it. With an ad, both steps wait until the ad is closed.
     */
    public void openNextScreen() {
        AdConfig.isSplashFinished = true;
        final Intent intent = new Intent(context, Activity_Start.class);
        if (InterstitialAdManager.getInstance().isAdLoaded()) {
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    finish();
                }
            }, Activity_Splash.this);
        } else if (AdGate.getInstance().isAdReady()) {
            AdGate.getInstance().showAd(new AdGate.AdGateCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onStart() {
        // Reset on every start, so the flag is true only after openNextScreen has run for the
        // current visit.
        AdConfig.isSplashFinished = false;
        super.onStart();
    }


}
