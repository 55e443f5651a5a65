// Stand-in for Facebook Audience Network's RewardedVideoAd (not rebuilt): no video is played; loads
// as PlacementAd does; show() reports the impression, the completed video (the reward), then the close.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends PlacementAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        loaded = false;
        main.post(() -> listener.onLoggingImpression(this));
        main.post(() -> listener.onRewardedVideoCompleted());
        main.post(() -> listener.onRewardedVideoClosed());
        return true;
    }
}
