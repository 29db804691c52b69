/*
 * Stand-in for the ad service's interstitial ad: no network and no ads. A load gives a blank ad at
 * once (onAdLoaded() on the main thread); a shown ad closes at once (onAdClosed()).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener = new AdListener();
    private boolean loading, loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void loadAd(AdRequest request) {
        loading = true;
        mainHandler.post(() -> {
            loading = false;
            loaded = true;
            listener.onAdLoaded();
        });
    }

    /** Whether an ad is loading. */
    public boolean isLoading() {
        return loading;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdClosed();
    }
}
