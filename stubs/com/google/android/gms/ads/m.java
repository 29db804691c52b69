/*
 * Stand-in for the ad service's interstitial ad: no network and no ads. A load gives a blank ad at
 * once (P() on the main thread); a shown ad closes at once (C()).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private c_2 listener = new c_2();
    private boolean loading, loaded;

    public m(Context context) {
    }

    /** Sets the ad unit id. */
    public void g(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void e(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void d(g request) {
        loading = true;
        mainHandler.post(() -> {
            loading = false;
            loaded = true;
            listener.P();
        });
    }

    /** Whether an ad is loading. */
    public boolean c() {
        return loading;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. */
    public void j() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.C();
    }
}
