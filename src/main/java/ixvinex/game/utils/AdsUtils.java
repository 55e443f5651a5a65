/*
 * Holds process-wide ad state in one lazily created singleton: which ConfigServerUtil.ads entry is
 * current for banners and for popups, plus the popup pacing flags. Each index picks a network by
 * the entry's type string. "facebook" and "admob" go to their helpers, and any other non-null type
 * goes to DCPublisherUtils. A null type or an index past the end of the list does nothing. Popup
 * pacing runs on a CountDownTimer, which initCountDown must build before restartCountDown has any
 * effect.
 */
package ixvinex.game.utils;

import android.os.CountDownTimer;

import java.util.Calendar;

public class AdsUtils {
    private static AdsUtils adsUtils;
    private CountDownTimer countDownTimer;
    // lay thoi gian hien tai
    private Calendar timeStart = Calendar.getInstance();
    // chi muc cua banner
    private int adsIndexBanner = 0;
    // chi muc cua popup
    private int adsIndexPopup = 0;
    // cho phep hien popup
    private boolean canShowPopup = true;
    // mac dinh false: khong hien thi popup
    private boolean isShowPopupFirstTime = false;
    // mac dinh false: khong hien thi popup neu close app
    private boolean isShowPopupCloseApp = false;

    /**
     * Lazy creation is synchronized on the class so that concurrent first calls get one instance.
     */
    public static AdsUtils getInstance() {
        synchronized (AdsUtils.class) {
            if (adsUtils == null) {
                adsUtils = new AdsUtils();
            }
            return adsUtils;
        }
    }

    /**
     * Replaces the shared instance that getInstance returns.
     */
    public void setInstance(AdsUtils adsUtils) {
        this.adsUtils = adsUtils;
    }

    public void displayInterstitial() {
        if (adsIndexPopup >= ConfigServerUtil.ads.size()) {
            return;
        }

        String type = ConfigServerUtil.ads.get(adsIndexPopup).type;
        if (type == null) {
            return;
        }

        if (type.equals("facebook")) {
            FBAdsUtils.getInstance().displayInterstitial();

        } else if (type.equals("admob")) {
            AdmobUtils.getInstance().displayInterstitial();

        } else {
            DCPublisherUtils.getInstance().displayInterstitial();
        }
    }

    public int getAdsIndexBanner() {
        return adsIndexBanner;
    }

    /**
     * The ad helpers advance this after a load failure so the next config entry is tried; nothing
     * here resets it.
     */
    public void increseAdsIndexBanner() {
        adsIndexBanner++;
    }

    public int getAdsIndexPopup() {
        return adsIndexPopup;
    }

    public void increseAdsIndexPopup() {
        adsIndexPopup++;
    }

    public Calendar getTimeStart() {
        return timeStart;
    }

    public boolean isCanShowPopup() {
        return canShowPopup;
    }

    public boolean isShowPopupFirstTime() {
        return isShowPopupFirstTime;
    }

    public void setShowPopupFirstTime(boolean showPopupFirstTime) {
        isShowPopupFirstTime = showPopupFirstTime;
    }

    public boolean isShowPopupCloseApp() {
        return isShowPopupCloseApp;
    }

    public void setShowPopupCloseApp(boolean showPopupCloseApp) {
        isShowPopupCloseApp = showPopupCloseApp;
    }

    public void setVisibility(boolean isShow) {
        if (adsIndexBanner >= ConfigServerUtil.ads.size()) {
            return;
        }

        String type = ConfigServerUtil.ads.get(adsIndexBanner).type;
        if (type == null) {
            return;
        }

        if (type.equals("facebook")) {
            FBAdsUtils.getInstance().setVisibility(isShow);

        } else if (type.equals("admob")) {
            AdmobUtils.getInstance().setVisibility(isShow);

        } else {
            DCPublisherUtils.getInstance().setVisibility(isShow);
        }
    }

    public void initCountDown() {
        int offset_time_show_popup = ConfigServerUtil.offset_time_show_popup;
        // The length is offset_time_show_popup seconds: for example, 45 gives a 45000 ms timer
        // whose finish allows popups again. Ticks do nothing.
        countDownTimer = new CountDownTimer(offset_time_show_popup * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                canShowPopup = true;
            }
        };
    }

    public void restartCountDown() {
        if (countDownTimer == null) {
            return;
        }

        // Popups stay blocked until the timer finishes; without initCountDown this returns early
        // and canShowPopup keeps its value.
        canShowPopup = false;
        countDownTimer.start();
    }

    public void cancelDownCount() {
        if (countDownTimer == null) {
            return;
        }

        // Cancelling allows popups again at once, because onFinish will not run.
        canShowPopup = true;
        countDownTimer.cancel();
    }
}
