/*
 * Wraps a single AdMob interstitial ad. newInstance keeps the context, initiate creates the ad,
 * attaches a listener and starts the first load, and showAds displays the ad only when one is
 * ready. The listener keeps an ad queued by reloading after each close and by retrying failed
 * loads a bounded number of times. It forwards open, click and close events to the callback last
 * passed to showAds. Calling isLoaded or showAds before initiate ends in the caught exception, so
 * both return false.
 */
package com.cyterix.quangcaoads.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobUtils {

	public interface AdmobUtilsListener {
		void onAdsClicked();
		void onAdsOpened();
		void onAdsClosed();
	}

	private int countLoad;
	private InterstitialAd mInterstitialAd;
	private AdRequest mAdRequest;
	private Context context;
	private AdmobUtilsListener mListener;
	private boolean showAfterLoad;

	public static AdmobUtils newInstance(Context context) {
		AdmobUtils admobUtils = new AdmobUtils();
		admobUtils.showAfterLoad = false;
		admobUtils.context = context;
		return admobUtils;
	}

	public void initiate(String adUnitID) {

		try {
			countLoad = 1;
			mInterstitialAd = new InterstitialAd(context);
			mInterstitialAd.setAdUnitId(adUnitID);
			mInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					showAfterLoad = false;
					if (mListener != null) {
						mListener.onAdsClosed();
						Log.i("AdmobUtilDebug()", "onAdClosed()");
					}
					// Starts loading the next ad right away with the same request, so a later
					// showAds can find one ready.
					mInterstitialAd.loadAd(mAdRequest);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					showAfterLoad = false;

					// Retries only while countLoad is below 10. Counts 1 through 9 each trigger a
					// reload, so after 9 retries countLoad reaches 10 and failed loads stop being
					// retried.
					if (countLoad < 10) {
						mInterstitialAd.loadAd(mAdRequest);
						countLoad++;
						Log.i("AdmobUtilDebug()", "onAdFailedToLoad():countLoad = " + countLoad);
					}

					Log.i("AdmobUtilDebug()", "onAdFailedToLoad():errorCode = " + errorCode);
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					showAfterLoad = false;
					if (mListener != null) {
						mListener.onAdsClicked();
						Log.i("AdmobUtilDebug()", "onAdLeftApplication()");
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.i("AdmobUtilDebug()", "onAdLoaded()");
					AdmobUtils.this.showAfterLoad = false;
					// Resetting the counter gives each later run of failures a fresh set of 9
					// retries.
					countLoad = 1;
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					showAfterLoad = false;
					if (mListener != null) {
						mListener.onAdsOpened();
						Log.i("AdmobUtilDebug()", "onAdOpened");
					}
				}
			});

			// The request is kept in a field because the listener callbacks reuse it for every
			// reload.
			mAdRequest = new AdRequest.Builder().build();

			mInterstitialAd.loadAd(mAdRequest);

		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
    public boolean isLoaded() {
        try {
            return mInterstitialAd.isLoaded();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

	public boolean showAds(AdmobUtilsListener callBack) {
		String TAG = "AdmobUtilDebug()";
		Log.i(TAG, "show Ads");

		try {
			// Stored before showing so the open, click and close events of this display reach this
			// callback; it replaces any earlier one.
			this.mListener = callBack;
			
			if (mInterstitialAd.isLoaded()) {
				Log.i(TAG, "Ads isLoaded()");
				
				if (mInterstitialAd.isLoading()) {
					Log.i(TAG,"Ads isLoading()");
				} else {
					Log.i(TAG,"Ads not isLoading()");
				}
				
				try {
					mInterstitialAd.show();
					Log.i(TAG, "Ads show()");
					return true;
				} catch (Exception ex1) {
					Log.i(TAG, "Catch exception 1 = " + ex1.getMessage());
					ex1.printStackTrace();
					return false;
				}
			} else {
				// Returns false at once when no ad is ready; nothing is queued to be shown later.
				return false;
			}
		} catch(Exception ex2){
			Log.i(TAG, "Catch exception 2 = " + ex2.getMessage());
			ex2.printStackTrace();
			return false;
		}
	}
}
