// Stand-in for Google Mobile Ads' doubleclick.PublisherAdView (not rebuilt): a solid bar showing
// the word "Ad", sized by the first ad size. A load with a non-empty ad unit id succeeds, an empty
// one fails with ERROR_CODE_INVALID_REQUEST; the listener is called on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends TextView {
    private String adUnitId;
    private AdListener listener;

    public PublisherAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... sizes) {
        setLayoutParams(new ViewGroup.LayoutParams(sizes[0].getWidthInPixels(getContext()), sizes[0].getHeightInPixels(getContext())));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
