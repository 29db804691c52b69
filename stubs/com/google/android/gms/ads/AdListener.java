/*
 * Stand-in for the ad service's listener base: each call does nothing itself.
 */
package com.google.android.gms.ads;

public class AdListener {
    /** The ad closed. */
    public void onAdClosed() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }
}
