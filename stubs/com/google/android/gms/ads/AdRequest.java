/*
 * Stand-in for the ad service's ad request: it holds the test devices of its builder.
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    private final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = new HashSet<>(testDevices);
    }

    /** Collects the test devices into a request. */
    public static class Builder {
        private final Set<String> testDevices = new HashSet<>();

        /** Adds a test device. */
        public Builder addTestDevice(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
