/*
 * Loads and shows AdMob banner and interstitial ads, using the ad unit keys from the
 * ConfigServerUtil.ads entry that AdsUtils marks as current. When a load fails, it advances that
 * ad kind's AdsUtils index and hands the next entry to the helper for that entry's network type.
 * Entries are therefore tried in list order until one loads or the list runs out. The shared
 * instance keeps the last AdView and InterstitialAd it built. displayInterstitial and
 * setVisibility act on those objects, so initInterstitial and initBanner must run before either
 * does anything.
 */
package ixvinex.game.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class AdmobUtils {

    /**
     * Lazily created shared instance; AdsUtils dispatch and the failure fallbacks reach this class
     * through getInstance.
     */
    private static AdmobUtils admobUtils;

    /**
     * Replaced on each initInterstitial call; null until the first one.
     */
    private InterstitialAd mInterstitial;
    private AdView mAdView;

    /**
     * Synchronized on the class so that two concurrent first calls cannot build two instances.
     */
    public static AdmobUtils getInstance() {
        synchronized (AdmobUtils.class) {
            if (admobUtils == null) {
                admobUtils = new AdmobUtils();
            }
            return admobUtils;
        }
    }

    /**
     * Replaces the shared instance that getInstance returns to every caller.
     */
    public void setInstance(AdmobUtils admobUtil) {
        this.admobUtils = admobUtil;
    }

    /**
     * idBanner must name a LinearLayout in the activity's current layout.
     */
    public void initBanner(final Activity mBaseActivity, int idBanner) {
        final LinearLayout banner = (LinearLayout) mBaseActivity.findViewById(idBanner);
        // Clearing old children stops retries through the failure fallback from stacking ad views;
        // only the new view remains.
        if (banner.getChildCount() > 0) {
            Log.i("initBannerAdmob", "childCount = " + banner.getChildCount());
            banner.removeAllViewsInLayout();
        }
        // When the index is past the end of the list, including when the list is empty, no banner
        // is loaded.
        int index = AdsUtils.getInstance().getAdsIndexBanner();
        if (index >= ConfigServerUtil.ads.size()) {
            Log.i("initBannerAdmob", "Invalid");
            return;
        }

        String key_ads = ConfigServerUtil.ads.get(index).key.banner;
        // A null or empty banner key falls back to a fixed unit id string.
        if (TextUtils.isEmpty(key_ads)) {
            key_ads = "YOUR_BANNER_AD_UNIT_ID";
        }

        mAdView = new AdView(mBaseActivity);
        mAdView.setAdUnitId(key_ads);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mBaseActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        Log.i("initBannerAdmob", "heightPixels = " + heightPixels);
        // Screen height in dp with integer division: 1920 px at 480 dpi gives 1920 * 160 / 480 =
        // 640, so LARGE_BANNER; 800 px at 240 dpi gives 533, so BANNER.
        int heightDP = heightPixels * 160 / densityDpi;
        Log.i("initBannerAdmob", "heightDP = " + heightDP);
        if (heightDP >= 600) {
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            Log.i("initBannerAdmob", "AdSize = LARGE_BANNER");
        } else {
            mAdView.setAdSize(AdSize.BANNER);
            Log.i("initBannerAdmob", "AdSize = BANNER");
        }
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                Log.i("initBannerAdmob", "onAdClosed()");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is only logged; every code, including ones not listed, then goes
                // on to the same fallback below.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.i("initBannerAdmob", "onAdFailedToLoad(): ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.i("initBannerAdmob", "onAdFailedToLoad(): ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.i("initBannerAdmob", "onAdFailedToLoad(): ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.i("initBannerAdmob", "onAdFailedToLoad(): ERROR_CODE_NO_FILL");
                        break;
                }

                // A failure moves the shared banner index to the next config entry and starts a
                // banner through that entry's network helper. An "admob" entry re-enters
                // initBanner, which rebuilds the AdView in the same container.
                AdsUtils.getInstance().increseAdsIndexBanner();
                int index = AdsUtils.getInstance().getAdsIndexBanner();
                if (index >= ConfigServerUtil.ads.size()) {
                    Log.i("initBannerAdmob", "Invalid");
                    return;
                }

                // A null type ends the chain; any type other than "facebook" or "admob" goes to
                // DCPublisherUtils.
                String type = ConfigServerUtil.ads.get(index).type;
                if (type == null) {
                    Log.i("initBannerAdmob", "type == null");
                    return;
                }

                if (type.equals("facebook")) {
                    FBAdsUtils.getInstance().initBanner(mBaseActivity, idBanner);

                } else if (type.equals("admob")) {
                    AdmobUtils.getInstance().initBanner(mBaseActivity, idBanner);

                } else {
                    DCPublisherUtils.getInstance().initBanner(mBaseActivity, idBanner);
                }
            }

            @Override
            public void onAdLeftApplication() {
                // được gọi khi người dùng kích vào banner khiến họ rời khỏi ứng
                // dụng của bạn
                Log.i("initBannerAdmob", "onAdLeftApplication()");
            }

            @Override
            public void onAdOpened() {
                // Được gọi khi người dùng nhấn vào banner, ngay trước khi mở
                // phần overlay .
                Log.i("initBannerAdmob", "onAdOpened()");
            }

            @Override
            public void onAdLoaded() {
                // Gọi khi quảng cáo được lấy và load bố cục quảng cáo hoàn tất.
                Log.i("initBannerAdmob", "onAdLoaded()");
                // The container is made visible only after an ad has loaded.
                banner.setVisibility(View.VISIBLE);
            }
        });

        banner.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void initInterstitial(final Activity mBaseActivity) {
        // Builds and preloads the interstitial for the current popup entry; displayInterstitial
        // shows it later.
        int index = AdsUtils.getInstance().getAdsIndexPopup();
        if (index >= ConfigServerUtil.ads.size()) {
            Log.i("initInterstitialAdmob", "Invalid");
            return;
        }

        // Same empty-key fallback as the banner, using the entry's popup key.
        String key_ads = ConfigServerUtil.ads.get(index).key.popup;
        if (TextUtils.isEmpty(key_ads)) {
            key_ads = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        }

        mInterstitial = new InterstitialAd(mBaseActivity);
        mInterstitial.setAdUnitId(key_ads);

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                Log.i("initInterstitialAdmob", "onAdLeftApplication()");
            }

            @Override
            public void onAdClosed() {
                // Được gọi khi quảng cáo đã rời khỏi toàn bộ màn hình
                Log.i("initInterstitialAdmob", "onAdClosed()");
                // In close-app mode, closing the ad finishes the activity; otherwise a fresh
                // request is sent so the next display finds a loaded ad.
                if (AdsUtils.getInstance().isShowPopupCloseApp()) {
                    mBaseActivity.finish();
                } else {
                    AdRequest adRequestFull = new AdRequest.Builder().build();
                    mInterstitial.loadAd(adRequestFull);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.i("initInterstitialAdmob", "onAdFailedToLoad(): ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.i("initInterstitialAdmob", "onAdFailedToLoad(): ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.i("initInterstitialAdmob", "onAdFailedToLoad(): ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.i("initInterstitialAdmob", "onAdFailedToLoad(): ERROR_CODE_NO_FILL");
                        break;
                }


                // Mirrors the banner fallback using the popup index; an "admob" entry re-enters
                // initInterstitial and replaces mInterstitial.
                AdsUtils.getInstance().increseAdsIndexPopup();
                int index = AdsUtils.getInstance().getAdsIndexPopup();
                if (index >= ConfigServerUtil.ads.size()) {
                    Log.i("initInterstitialAdmob", "Invalid");
                    return;
                }

                String type = ConfigServerUtil.ads.get(index).type;
                if (type == null) {
                    Log.i("initInterstitialAdmob", "type == null");
                    return;
                }

                if (type.equals("facebook")) {
                    FBAdsUtils.getInstance().initInterstitial(mBaseActivity);

                } else if (type.equals("admob")) {
                    AdmobUtils.getInstance().initInterstitial(mBaseActivity);

                } else {
                    DCPublisherUtils.getInstance().initInterstitial(mBaseActivity);
                }
            }

            @Override
            public void onAdOpened() {
                // Được gọi khi quảng cáo hiển thị toàn màn hình
                Log.i("initInterstitialAdmob", "onAdOpened()");
            }

            @Override
            public void onAdLoaded() {
                // Được gọi khi dữ liệu quảng cáo được tải về và bố trí quảng cáo
                // đã hoàn thành
                Log.i("initInterstitialAdmob", "onAdLoaded()");
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }

    public void displayInterstitial() {
        String tag = "displayAdmob";

        Log.i(tag, "displayInterstitial() = true");

        // Does nothing until initInterstitial has created an ad.
        if (mInterstitial == null) {
            Log.i(tag, "mInterstitial == null");
            return;
        }

        // Close-app mode ignores the pacing rules and shows the ad whenever one is loaded.
        if (AdsUtils.getInstance().isShowPopupCloseApp()) {
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
                Log.i(tag, "displayCloseApp()");
            } else {
                Log.i(tag, "interstitialAd.loadFailed()");
            }
        } else {
            Log.i(tag, "displayInterstitial() = true");
            boolean firstShow = AdsUtils.getInstance().isShowPopupFirstTime();
            Log.i(tag, "firstShow = " + firstShow);

            // Before the first popup, showing waits until time_start_show_popup seconds have
            // passed since AdsUtils was created (its timeStart). With 30 seconds the limit is
            // 30000 ms, so an elapsed 12000 returns without showing.
            if (!firstShow) {
                Calendar timeStart = AdsUtils.getInstance().getTimeStart();
                long toStart = timeStart.getTimeInMillis();
                Calendar now = Calendar.getInstance();
                long toNow = now.getTimeInMillis();
                long elapsed = toNow - toStart;
                Log.i(tag, "toNow - toStart = " + elapsed);
                int time_start_show_popup = ConfigServerUtil.time_start_show_popup * 1000;
                Log.i(tag, "time_start_show_popup = " + time_start_show_popup);
                if (elapsed < time_start_show_popup) {
                    return;
                } else {
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        // A shown popup starts the pacing timer and marks the first popup as done,
                        // so later calls take the canShowPopup branch.
                        AdsUtils.getInstance().restartCountDown();
                        AdsUtils.getInstance().setShowPopupFirstTime(true);
                        Log.i(tag, "displayInterstitial()");
                    } else {
                        Log.i(tag, "interstitialAd.loadFailed()");
                    }
                }

            } else {
                // Later popups need canShowPopup, which restartCountDown clears until its timer
                // finishes.
                boolean check = AdsUtils.getInstance().isCanShowPopup();
                Log.i(tag, "check = " + check);
                if (!check) {
                    return;
                } else {
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        AdsUtils.getInstance().restartCountDown();
                        Log.i(tag, "displayInterstitial() = true");
                    } else {
                        Log.i(tag, "interstitialAd.loadFailed()");
                    }
                }
            }
        }
    }

    /**
     * GONE hides the banner and frees its layout space; nothing happens before initBanner has
     * built a view.
     */
    public void setVisibility(boolean isShow) {
        if (mAdView != null) {
            mAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

}
