// Stand-in for Facebook Audience Network's RewardedVideoAd (not rebuilt): no video is played. A load
// with a non-empty placement id succeeds, an empty one fails; show() reports the impression, the
// completed video (the reward), then the close. Listener calls are posted to the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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

    public boolean show() {
        loaded = false;
        main.post(() -> listener.onLoggingImpression(this));
        main.post(() -> listener.onRewardedVideoCompleted());
        main.post(() -> listener.onRewardedVideoClosed());
        return true;
    }
}
