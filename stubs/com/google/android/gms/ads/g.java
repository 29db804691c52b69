/*
 * Stand-in for the ad service's ad request: it holds the test devices of its builder.
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class g {
    private final Set<String> testDevices;

    g(Set<String> testDevices) {
        this.testDevices = new HashSet<>(testDevices);
    }
}
