// Part of the Facebook Audience Network stand-ins (not rebuilt): the load that InterstitialAd and
// RewardedVideoAd share. A load with a non-empty placement id succeeds, an empty one fails. Listener
// calls are posted to the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class PlacementAd<L extends AdListener> implements Ad {
    final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    L listener;
    boolean loaded;

    PlacementAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, new AdError("Invalid placement id"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
