// Stand-in for Google Mobile Ads' reward.RewardedVideoAd (not rebuilt): no video is played. A load
// with a non-empty ad unit id succeeds, an empty one fails with ERROR_CODE_INVALID_REQUEST; show()
// reports opened, started, rewarded, then closed. Listener calls are posted to the main thread.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        main.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs the whole sequence even when nothing loaded; the SDK shows nothing.
     */
    public void show() {
        loaded = false;
        main.post(() -> listener.onRewardedVideoAdOpened());
        main.post(() -> listener.onRewardedVideoStarted());
        main.post(() -> listener.onRewarded(new RewardItem()));
        main.post(() -> listener.onRewardedVideoAdClosed());
    }
}
