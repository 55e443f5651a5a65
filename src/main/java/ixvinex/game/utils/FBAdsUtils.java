/*
 * Builds and shows Facebook Audience Network banner and interstitial ads for an activity. It takes
 * each placement key from the ConfigServerUtil.ads entry at the index AdsUtils keeps for that ad
 * kind. One shared instance holds the current AdView and InterstitialAd, so each init call
 * replaces the previous one. When a load fails, the listener advances the AdsUtils index and
 * passes the same activity to the Facebook, AdMob or DCPublisher helper named by the next entry's
 * type, walking the list until it runs out. displayInterstitial uses AdsUtils timing and flags to
 * decide whether a loaded interstitial may be shown.
 */
package ixvinex.game.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Calendar;

public class FBAdsUtils {

    /**
     * The field is static, so setInstance replaces the object every later getInstance caller
     * receives.
     */
    private static FBAdsUtils fbAdsUtils;
    private InterstitialAd mInterstitial;
    private AdView mAdView;

    /**
     * The check and the creation both run under one lock on the class, so two threads calling at
     * the same time still share one instance.
     */
    public static FBAdsUtils getInstance() {
        synchronized (FBAdsUtils.class) {
            if (fbAdsUtils == null)
                fbAdsUtils = new FBAdsUtils();
            return fbAdsUtils;
        }
    }

    public void setInstance(FBAdsUtils fbAdsUtils) {
        this.fbAdsUtils = fbAdsUtils;
    }

    public void initBanner(final Activity mBaseActivity, final int id_layout_ads) {

        // The container is cleared first, so repeated calls, including the fallback after a failed
        // load, leave only the newest banner in it.
        final LinearLayout banner = mBaseActivity.findViewById(id_layout_ads);
        int countChild = banner.getChildCount();
        if (countChild > 0) {
            Log.i("initBannerFB()", "childCount = " + countChild);
            banner.removeAllViewsInLayout();
        }

        int index = AdsUtils.getInstance().getAdsIndexBanner();

        // Once the fallback has passed the last configured entry, no banner is built.
        if (index >= ConfigServerUtil.ads.size()) {
            Log.i("initBannerFB()", "Invalid");
            return;
        }


        String keyAds = ConfigServerUtil.ads.get(index).key.banner;
        // An empty or null configured key falls back to a fixed placement id string.
        if (TextUtils.isEmpty(keyAds))
            keyAds = "YOUR_FB_BANNER_PLACEMENT_ID";

        Log.i("initBannerFB()", "key = " + keyAds);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mBaseActivity.getSystemService(mBaseActivity.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int heightPixels = metrics.heightPixels;
        int densityDpi = metrics.densityDpi;
        Log.i("initBannerFB()", "heightPixels = " + heightPixels);
        // Converts the pixel height to density-independent pixels with integer division: 1920 px
        // at 480 dpi gives 640 dp and a 90-high banner, while 800 px at 240 dpi gives 533 dp and a
        // 50-high banner.
        int heightDP = heightPixels * 160 / densityDpi;
        Log.i("initBannerFB()", "heightDP = " + heightDP);
        if (heightDP >= 600) {
            mAdView = new AdView(mBaseActivity, keyAds, AdSize.BANNER_HEIGHT_90);
            // The listener is attached before the view is added and loaded, so it receives both
            // errors and success.
            setAdViewListener(banner, mBaseActivity, id_layout_ads);
            banner.addView(mAdView);
            loadAdView();
            Log.i("initBannerFB()", "AdSize = LARGE_BANNER");
        } else {
            mAdView = new AdView(mBaseActivity, keyAds, AdSize.BANNER_HEIGHT_50);
            setAdViewListener(banner, mBaseActivity, id_layout_ads);
            banner.addView(mAdView);
            loadAdView();
            Log.i("initBannerFB()", "AdSize = BANNER");
        }

    }

    /**
     * Works on mAdView, so initBanner must have created it first; banner and id_layout_ads are
     * kept for the visibility change and the fallback.
     */
    public void setAdViewListener(final LinearLayout banner, final Activity activity, final int id_layout_ads) {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("initBannerFB()", "onError(): " + adError.getErrorMessage());

                // The banner index is advanced before it is read, so each failure moves one entry
                // down the configured list.
                AdsUtils.getInstance().increseAdsIndexBanner();
                int index = AdsUtils.getInstance().getAdsIndexBanner();

                if (index >= ConfigServerUtil.ads.size()) {
                    Log.i("initBannerFB()", "Invalid");
                    return;
                }


                String adType = ConfigServerUtil.ads.get(index).type;
                if (adType == null) {
                    Log.i("initBannerFB()", "type == null");
                    return;
                }


                // A type of "facebook" re-enters initBanner, which clears the container and uses
                // the new key; "admob" goes to AdmobUtils, and any other non-null type goes to
                // DCPublisherUtils.
                if (adType.equals("facebook"))
                    FBAdsUtils.getInstance().initBanner(activity, id_layout_ads);
                else if (adType.equals("admob")) {
                    AdmobUtils.getInstance().initBanner(activity, id_layout_ads);
                } else
                    DCPublisherUtils.getInstance().initBanner(activity, id_layout_ads);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("initBannerFB()", "onAdLoaded()");
                // The container is made visible only here, after an ad has actually loaded.
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("initBannerFB()", "onAdClicked()");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i("initBannerFB()", "onLoggingImpression()");
            }
        });

    }

    public void loadAdView() {

        // Registers the test device on every load, before the ad is requested.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        mAdView.loadAd();
    }

    /**
     * The new interstitial replaces mInterstitial and starts loading at once, so
     * displayInterstitial can later find it ready.
     */
    public void initInterstitial(final Activity mBaseActivity) {

        int index = AdsUtils.getInstance().getAdsIndexPopup();
        if (index >= ConfigServerUtil.ads.size()) {
            Log.i("initInterstitialFB", "Invalid");
            return;
        }


        String keyAds = ConfigServerUtil.ads.get(index).key.popup;
        if (TextUtils.isEmpty(keyAds))
            keyAds = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
        Log.i("initInterstitialFB", "key = " + keyAds);


        mInterstitial = new InterstitialAd(mBaseActivity, keyAds);
        mInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.i("initInterstitialFB", "onInterstitialDisplayed()");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log.i("initInterstitialFB", "onInterstitialDismissed()");

                // In close-app mode, dismissing the ad ends the activity; otherwise a fresh ad is
                // requested so the next display has one loaded.
                if (AdsUtils.getInstance().isShowPopupCloseApp()) {
                    mBaseActivity.finish();
                } else
                    mInterstitial.loadAd();

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.i("initInterstitialFB", "onError(): " + adError.getErrorMessage());

                // This is the same fallback walk as the banner's, but it uses the popup index and
                // each helper's initInterstitial.
                AdsUtils.getInstance().increseAdsIndexPopup();
                int index = AdsUtils.getInstance().getAdsIndexPopup();

                if (index >= ConfigServerUtil.ads.size()) {
                    Log.i("initInterstitialFB", "Invalid");
                    return;
                }


                String adType = ConfigServerUtil.ads.get(index).type;
                if (adType == null) {
                    Log.i("initInterstitialFB", "type == null");
                    return;
                }


                if (adType.equals("facebook"))
                    FBAdsUtils.getInstance().initInterstitial(mBaseActivity);
                else if (adType.equals("admob")) {
                    AdmobUtils.getInstance().initInterstitial(mBaseActivity);
                } else
                    DCPublisherUtils.getInstance().initInterstitial(mBaseActivity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("initInterstitialFB", "onAdLoaded()");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("initInterstitialFB", "onAdClicked()");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i("initInterstitialFB", "onLoggingImpression()");
            }
        });

        mInterstitial.loadAd();

    }

    /**
     * Shows the ad only if it has loaded. Three modes are checked in order: close-app mode skips
     * all timing checks, the first timed popup waits for a start delay, and later popups depend on
     * AdsUtils.isCanShowPopup.
     */
    public void displayInterstitial() {
        String TAG = "displayFB";
        if (mInterstitial == null) {
            Log.i(TAG, "interstitialAd == null");
            return;
        }

        if (AdsUtils.getInstance().isShowPopupCloseApp()) {
            if (mInterstitial.isAdLoaded()) {
                mInterstitial.show();
                Log.i(TAG, "displayCloseApp()");
            } else {
                Log.i(TAG, "interstitialAd.loadFailed()");
            }
            return;
        } else
            Log.i(TAG, "displayInterstitial() = true");

        // While this flag is false, no popup has been shown through the timed path; it becomes
        // true after the first successful show.
        boolean firstShow = AdsUtils.getInstance().isShowPopupFirstTime();
        Log.i(TAG, "firstShow = " + firstShow);
        if (!firstShow) {
            Calendar timeStart = AdsUtils.getInstance().getTimeStart();
            long toStart = timeStart.getTimeInMillis();

            Calendar calendarNow = Calendar.getInstance();
            long toNow = calendarNow.getTimeInMillis();

            long elapsed = toNow - toStart;
            Log.i(TAG, "toNow - toStart = " + elapsed);

            // The configured delay is in seconds: 30 becomes 30000 ms, so with 12000 ms elapsed
            // since the AdsUtils start time the method returns without showing.
            int time_start_show_popup = ConfigServerUtil.time_start_show_popup * 1000;
            Log.i(TAG, "time_start_show_popup = " + time_start_show_popup);
            if (elapsed < time_start_show_popup) {
                return;
            }

            if (mInterstitial.isAdLoaded()) {
                mInterstitial.show();
                AdsUtils.getInstance().restartCountDown();
                AdsUtils.getInstance().setShowPopupFirstTime(true);
                Log.i(TAG, "displayInterstitial()");
            } else {
                Log.i(TAG, "interstitialAd.loadFailed()");
            }
            return;
        }


        boolean check = AdsUtils.getInstance().isCanShowPopup();
        Log.i(TAG, "check = " + check);
        if (!check) {
            return;
        }

        if (mInterstitial.isAdLoaded()) {
            mInterstitial.show();
            AdsUtils.getInstance().restartCountDown();
            Log.i(TAG, "displayInterstitial() = true");
        } else
            Log.i(TAG, "interstitialAd.loadFailed()");
    }

    /**
     * GONE also removes the banner's layout space; the null check covers calls made before any
     * banner exists.
     */
    public void setVisibility(boolean isShow) {
        if (mAdView != null)
            mAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
