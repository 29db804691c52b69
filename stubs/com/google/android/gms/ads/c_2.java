/*
 * Stand-in for the ad service's listener base: each call does nothing itself.
 */
package com.google.android.gms.ads;

public class c_2 {
    /** The ad closed. */
    public void C() {
    }

    /** The ad failed to load. */
    public void H(int errorCode) {
    }

    /** The ad loaded. */
    public void P() {
    }
}
