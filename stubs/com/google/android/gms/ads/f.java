/*
 * Stand-in for the ad service's request builder: it collects the test devices into a request.
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class f {
    private final Set<String> testDevices = new HashSet<>();

    public f() {
    }

    /** Adds a test device. */
    public void c(String testDevice) {
        testDevices.add(testDevice);
    }

    /** Builds the request. */
    public g d() {
        return new g(testDevices);
    }
}
