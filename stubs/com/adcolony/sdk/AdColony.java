// Stand-in for the AdColony SDK's AdColony entry point (not rebuilt): a request for a non-empty zone
// id is filled, an empty one is not; listener calls are posted to the main thread.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdColony {
    static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        // Always true with nothing set up, unlike the SDK.
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, null);
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.onRequestNotFilled(new AdColonyZone());
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
        return true;
    }
}
