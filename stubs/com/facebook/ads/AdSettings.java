// Stand-in for Facebook Audience Network's AdSettings (not rebuilt): test devices change nothing.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
