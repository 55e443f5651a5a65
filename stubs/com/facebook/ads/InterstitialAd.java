// Stand-in for Facebook Audience Network's InterstitialAd (not rebuilt): nothing is displayed; loads
// as PlacementAd does; show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends PlacementAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * True even unloaded, unlike the SDK.
     */
    public boolean show() {
        loaded = false;
        main.post(() -> listener.onInterstitialDisplayed(this));
        main.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
