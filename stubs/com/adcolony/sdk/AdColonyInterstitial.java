// Stand-in for the AdColony SDK's AdColonyInterstitial (not rebuilt): nothing is displayed. show()
// reports opened, a successful reward to the reward listener, then closed, all posted to the main
// thread; a shown ad is expired.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * True even when already shown; the SDK gives false.
     */
    public boolean show() {
        expired = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onOpened(this));
        main.post(() -> {
            if (AdColony.rewardListener != null) {
                AdColony.rewardListener.onReward(new AdColonyReward());
            }
        });
        main.post(() -> listener.onClosed(this));
        return true;
    }
}
