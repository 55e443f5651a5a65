// Stand-in for Google Mobile Ads' doubleclick.PublisherAdView (not rebuilt): the AdView stand-in's
// solid "Ad" bar, sized by the first ad size, loading the same way.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PublisherAdView extends AdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Only the first size counts here.
     */
    public void setAdSizes(AdSize... sizes) {
        setAdSize(sizes[0]);
    }

    public void loadAd(PublisherAdRequest request) {
        loadAd((AdRequest) null);
    }
}
