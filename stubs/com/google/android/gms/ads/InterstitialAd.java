// Stand-in for Google Mobile Ads' (pre-v20) InterstitialAd (not rebuilt): nothing is displayed. A
// load with a non-empty ad unit id succeeds, an empty one fails with ERROR_CODE_INVALID_REQUEST;
// show() reports opened, then closed. Listener calls are posted to the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        main.post(() -> {
            loading = false;
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Reports opened and closed even when nothing loaded; the SDK shows nothing.
     */
    public void show() {
        loaded = false;
        main.post(() -> listener.onAdOpened());
        main.post(() -> listener.onAdClosed());
    }
}
