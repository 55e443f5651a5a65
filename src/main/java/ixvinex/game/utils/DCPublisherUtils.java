/*
 * Loads and shows banner and interstitial ads through the Google Mobile Ads publisher classes.
 * Each ad unit comes from ConfigServerUtil.ads, at the index that AdsUtils keeps for banners or
 * for popups. When a load fails, that index is advanced and the next entry's type decides whether
 * FBAdsUtils or this class tries again, so the list works as a fallback chain that stops once the
 * index passes its size. initInterstitial must run before displayInterstitial, which does nothing
 * while no interstitial exists, and showing is gated first by time since AdsUtils' start time and
 * then by its countdown check.
 */
package ixvinex.game.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Calendar;

public class DCPublisherUtils {

	/**
	 * Replaced on every initInterstitial call, and reloaded in place after each close unless the
	 * close-app mode is on.
	 */
	private PublisherInterstitialAd mInterstitial;
	/**
	 * Only the most recent banner is kept here, so setVisibility affects that one view and no
	 * earlier ones.
	 */
	private PublisherAdView mAdView;
	private static DCPublisherUtils dcPublisherUtils;

	/**
	 * The lock makes concurrent first calls share one instance instead of each creating its own.
	 */
	public static DCPublisherUtils getInstance() {
		synchronized (DCPublisherUtils.class) {
			if (dcPublisherUtils == null) {
				dcPublisherUtils = new DCPublisherUtils();
			}
			return dcPublisherUtils;
		}
	}

	/**
	 * Replaces the shared instance that getInstance returns, including the one the failure
	 * listeners below use for retries.
	 */
	public void setInstance(DCPublisherUtils publisherUtils) {
		dcPublisherUtils = publisherUtils;
	}

	public void initBanner(final Activity mBaseActivity, final int idBanner) {

		final LinearLayout banner = (LinearLayout) mBaseActivity.findViewById(idBanner);

		// Clearing old children keeps a retry after a failed load from stacking a second ad view
		// in the same container.
		if (banner.getChildCount() > 0) {
			String TAG = "initBannerPublisher";
			Log.i(TAG, "childCount = " + banner.getChildCount());
			banner.removeAllViewsInLayout();
		}

		// An index at or past the size covers both an empty list and a fallback chain that has run
		// out; in either case no banner is created.
		int index = AdsUtils.getInstance().getAdsIndexBanner();
		if (index >= ConfigServerUtil.ads.size()) {
			String TAG = "initBannerPublisher";
			Log.i(TAG, "Invalid");
			return;
		}

		String keyAds = ConfigServerUtil.ads.get(index).key.banner;
		// TextUtils.isEmpty is true for null as well as "", so a missing key falls back to the
		// fixed literal id.
		if (TextUtils.isEmpty(keyAds)) {
			keyAds = "YOUR_BANNER_AD_UNIT_ID";
		}

		mAdView = new PublisherAdView(mBaseActivity);
		mAdView.setAdUnitId(keyAds);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mBaseActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		display.getMetrics(displayMetrics);
		int heightPixels = displayMetrics.heightPixels;
		int densityDpi = displayMetrics.densityDpi;
		String TAG = "initBannerPublisher";
		Log.i(TAG, "heightPixels = " + heightPixels);
		// Converts pixels to dp as px * 160 / dpi, with integer division. For example, 1920 px at
		// 480 dpi gives 640 dp, which picks LARGE_BANNER, while 1280 px at 480 dpi gives 426 dp,
		// which picks BANNER.
		int heightDP = (heightPixels * 160) / densityDpi;
		Log.i(TAG, "heightDP = " + heightDP);
		if (heightDP >= 600) {
			mAdView.setAdSizes(AdSize.LARGE_BANNER);
			Log.i(TAG, "AdSize = LARGE_BANNER");
		} else {
			mAdView.setAdSizes(AdSize.BANNER);
			Log.i(TAG, "AdSize = BANNER");
		}
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				String TAG = "initBannerPublisher";
				Log.i(TAG, "onAdClosed()");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					// Something happened internally; for instance, an invalid
					// response was received from the ad server.
					String TAG = "initBannerPublisher";
					Log.i(TAG, "onAdFailedToLoad(): ERROR_CODE_INTERNAL_ERROR");
					break;

				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					// The ad request was invalid; for instance, the ad unit ID
					// was incorrect.
					Log.i("initBannerPublisher", "onAdFailedToLoad(): ERROR_CODE_INVALID_REQUEST");
					break;

				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					// The ad request was unsuccessful due to network
					// connectivity.
					Log.i("initBannerPublisher", "onAdFailedToLoad(): ERROR_CODE_NETWORK_ERROR");
					break;

				case AdRequest.ERROR_CODE_NO_FILL:
					// The ad request was successful, but no ad was returned due
					// to lack of ad inventory.
					Log.i("initBannerPublisher", "onAdFailedToLoad(): ERROR_CODE_NO_FILL");

					break;
				}

				// The index moves forward before it is read again, so the entry that just failed
				// is not requested a second time.
				AdsUtils.getInstance().increseAdsIndexBanner();
				int index = AdsUtils.getInstance().getAdsIndexBanner();
				if (index >= ConfigServerUtil.ads.size()) {
					String TAG = "initBannerPublisher";
					Log.i(TAG, "Invalid");
					return;
				}

				// A null type ends the chain. "facebook" hands off to FBAdsUtils, and every other
				// value, "admob" included, rebuilds the banner with this class at the new index.
				String type = ConfigServerUtil.ads.get(index).type;
				if (type == null) {
					Log.i("initBannerPublisher", "type == null");
					return;
				}

				if (type.equals("facebook")) {
					FBAdsUtils.getInstance().initBanner(mBaseActivity, idBanner);
				} else if (type.equals("admob")) {
					DCPublisherUtils.getInstance().initBanner(mBaseActivity, idBanner);
				} else {
					DCPublisherUtils.getInstance().initBanner(mBaseActivity, idBanner);
				}
			}

			@Override
			public void onAdLeftApplication() {
				String TAG = "initBannerPublisher";
				Log.i(TAG, "onAdLeftApplication()");
			}

			@Override
			public void onAdOpened() {
				String TAG = "initBannerPublisher";
				Log.i(TAG, "onAdOpened()");
			}

			public void onAdLoaded() {
				String TAG = "initBannerPublisher";
				Log.i(TAG, "onAdLoaded()");
				// The container is made visible only once an ad has actually loaded.
				banner.setVisibility(View.VISIBLE);
			}
		});

		// The view is attached before loadAd, so the listener above can show its container as soon
		// as the load finishes.
		banner.addView(mAdView);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	public void initInterstitial(final Activity mBaseActivity) {
		int index = AdsUtils.getInstance().getAdsIndexPopup();
		if (index >= ConfigServerUtil.ads.size()) {
			String TAG = "initInterstitialDC";
			Log.i(TAG, "Invalid");
			return;
		}

		String keyAds = ConfigServerUtil.ads.get(index).key.popup;
		if (TextUtils.isEmpty(keyAds)) {
			keyAds = "YOUR_INTERSTITIAL_AD_UNIT_ID";
		}

		mInterstitial = new PublisherInterstitialAd(mBaseActivity);
		mInterstitial.setAdUnitId(keyAds);
		mInterstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLeftApplication() {
				String TAG = "initInterstitialDC";
				Log.i(TAG, "onAdLeftApplication()");
			}

			@Override
			public void onAdClosed() {
				String TAG = "initInterstitialDC";
				Log.i(TAG, "onAdClosed()");

				// In close-app mode, dismissing the ad finishes the activity. Otherwise the same
				// interstitial object requests a fresh ad, so the next displayInterstitial can
				// find one already loaded.
				if (AdsUtils.getInstance().isShowPopupCloseApp()) {
					mBaseActivity.finish();
				} else {
					PublisherAdRequest adRequestFull = new PublisherAdRequest.Builder().build();
					mInterstitial.loadAd(adRequestFull);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					// Something happened internally; for instance, an invalid
					// response was received from the ad server.
					String TAG = "initInterstitialDC";
					Log.i(TAG, "onAdFailedToLoad(): ERROR_CODE_INTERNAL_ERROR");
					break;

				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					// The ad request was invalid; for instance, the ad unit ID
					// was incorrect.
					Log.i("initInterstitialDC", "onAdFailedToLoad(): ERROR_CODE_INVALID_REQUEST");
					break;

				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					// The ad request was unsuccessful due to network
					// connectivity.
					Log.i("initInterstitialDC", "onAdFailedToLoad(): ERROR_CODE_NETWORK_ERROR");
					break;

				case AdRequest.ERROR_CODE_NO_FILL:
					// The ad request was successful, but no ad was returned due
					// to lack of ad inventory.
					Log.i("initInterstitialDC", "onAdFailedToLoad(): ERROR_CODE_NO_FILL");

					break;
				}

				// Same fallback as the banner path, but it uses the popup index, so banner and
				// popup failures advance separately.
				AdsUtils.getInstance().increseAdsIndexPopup();
				int index = AdsUtils.getInstance().getAdsIndexPopup();
				if (index >= ConfigServerUtil.ads.size()) {
					String TAG = "initInterstitialDC";
					Log.i(TAG, "Invalid");
					return;
				}

				String type = ConfigServerUtil.ads.get(index).type;
				if (type == null) {
					Log.i("initInterstitialDC", "type == null");
					return;
				}

				if (type.equals("facebook")) {
					FBAdsUtils.getInstance().initInterstitial(mBaseActivity);
				} else if (type.equals("admob")) {
					DCPublisherUtils.getInstance().initInterstitial(mBaseActivity);
				} else {
					DCPublisherUtils.getInstance().initInterstitial(mBaseActivity);
				}
			}

			@Override
			public void onAdOpened() {
				String TAG = "initInterstitialDC";
				Log.i(TAG, "onAdOpened()");
			}

			public void onAdLoaded() {
				String TAG = "initInterstitialDC";
				Log.i(TAG, "onAdLoaded()");
			}
		});

		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	}

	public void displayInterstitial() {
		String TAG = "displayPublisher";
		Log.i(TAG, "displayInterstitial() = true");
		if (mInterstitial == null) {
			Log.i(TAG, "mInterstitial == null");
			return;
		}

		// Close-app mode shows a loaded ad right away and skips both time gates below.
		if (AdsUtils.getInstance().isShowPopupCloseApp()) {
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
				Log.i(TAG, "displayCloseApp()");
			} else {
				Log.i(TAG, "interstitialAd.loadFailed()");
			}
			return;
		}

		Log.i(TAG, "displayInterstitial() = true");
		boolean firstShow = AdsUtils.getInstance().isShowPopupFirstTime();
		Log.i(TAG, "firstShow = " + firstShow);

		// Until the first popup has been shown, an ad may appear only after time_start_show_popup
		// seconds have passed since AdsUtils' start time. For example, a setting of 30 becomes
		// 30000 ms, so an elapsed time of 12000 ms returns without showing.
		if (!firstShow) {
			Calendar timeStart = AdsUtils.getInstance().getTimeStart();
			long toStart = timeStart.getTimeInMillis();
			Calendar now = Calendar.getInstance();
			long toNow = now.getTimeInMillis();

			long elapsed = toNow - toStart;
			Log.i(TAG, "toNow - toStart = " + elapsed);

			int time_start_show_popup = ConfigServerUtil.time_start_show_popup * 1000;
			Log.i(TAG, "time_start_show_popup = " + time_start_show_popup);

			if (elapsed < time_start_show_popup) {
				return;
			}

			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
				// Restarting the countdown and setting the first-time flag moves every later call
				// onto the isCanShowPopup branch.
				AdsUtils.getInstance().restartCountDown();
				AdsUtils.getInstance().setShowPopupFirstTime(true);
				Log.i(TAG, "displayInterstitial()");
			} else {
				Log.i(TAG, "interstitialAd.loadFailed()");
			}
		} else {
			// After the first popup, AdsUtils alone decides whether enough time has passed; a
			// false result skips showing even when an ad is loaded.
			boolean check = AdsUtils.getInstance().isCanShowPopup();
			Log.i(TAG, "check = " + check);
			if (!check) {
				return;
			}

			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
				AdsUtils.getInstance().restartCountDown();
				Log.i(TAG, "displayInterstitial() = true");
			} else {
				Log.i(TAG, "interstitialAd.loadFailed()");
			}
		}
	}

	/**
	 * GONE hides the banner without releasing it; before any initBanner call this does nothing.
	 */
	public void setVisibility(boolean isShow) {
		if (mAdView != null) {
			mAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
}
