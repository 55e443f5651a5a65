/*
 * Loads and shows a rewarded video ad for the ConfigServerUtil.video_ads entry selected by
 * AdsHandler's popup index, through one process-wide instance. initInterstitial must run before
 * displayInterstitial. The listener reports the loaded state and the reward back to AdsHandler and
 * reloads after each close. On a load error it advances the shared index and hands loading to the
 * handler that the next entry's type names. Once the index passes the end of the list, loading
 * stops.
 */
package activities.handler;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fruitslice.slicefruit2211.R;

import ixvinex.game.utils.ConfigServerUtil;

public class FBAdsHandler {
    private String TAG = "FBAdsHandler";
    /**
     * Created lazily by getInstance; setInstance can replace it.
     */
    private static FBAdsHandler fbAdsHandler;
    /**
     * Null until initInterstitial finds a valid entry; each later successful call replaces it with
     * a new ad object.
     */
    private RewardedVideoAd mInterstitial;

    public static FBAdsHandler getInstance() {
        // Locking on the class object makes two first calls from different threads receive the
        // same instance.
        synchronized (FBAdsHandler.class) {
            if (fbAdsHandler == null) {
                fbAdsHandler = new FBAdsHandler();
            }
            return fbAdsHandler;
        }
    }

    public void setInstance(FBAdsHandler fbAdsHandler) {
        FBAdsHandler.fbAdsHandler = fbAdsHandler;
    }

    public void initInterstitial(final Activity mBaseActivity) {
        // The index lives in AdsHandler and is shared with the other network handlers, so their
        // failures may already have advanced it.
        int index = AdsHandler.getInstance().getAdsIndexPopup();
        // An index at or past the list size, e.g. 3 with 3 entries, means every configured entry
        // has been tried; no ad is built and mInterstitial keeps its previous value.
        if (index >= ConfigServerUtil.video_ads.size()) {
            Log.i(TAG, "Invalid");
            return;
        }
        final String keyAds = ConfigServerUtil.video_ads.get(index).key.video;
        Log.i(TAG, "key = " + keyAds);

        mInterstitial = new RewardedVideoAd(mBaseActivity, keyAds);
        mInterstitial.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "onAdLoaded()");
                // Marks in AdsHandler that an ad is ready to show.
                AdsHandler.getInstance().setTurnOn(true);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i(TAG, "onAdClicked()");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i(TAG, "onLoggingImpression()");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.i(TAG, "onRewardedVideoCompleted()");
                // Only a fully watched video sets this flag; onRewardedVideoClosed reads it to
                // decide on the toast.
                AdsHandler.getInstance().setRewarded(true);
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.i(TAG, "onRewardedVideoClosed()");

                if (AdsHandler.getInstance().isRewarded())
                    Toast.makeText(mBaseActivity, mBaseActivity.getString(R.string.can_continue), Toast.LENGTH_LONG).show();
                // Called on every close, whether or not the reward was earned.
                AdsHandler.getInstance().handleOnReward();

                AdsHandler.getInstance().setTurnOn(false);

                // Starts loading the next ad straight away, so a later displayInterstitial can
                // find one ready.
                mInterstitial.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "onError(): " + adError.getErrorMessage());

                // Fall back to the next configured ad network
                AdsHandler.getInstance().increseAdsIndexPopup();

                // Example: with entries [facebook, admob] and entry 0 failing, the index becomes 1
                // and the admob handler loads next.
                int index = AdsHandler.getInstance().getAdsIndexPopup();
                if (index >= ConfigServerUtil.video_ads.size()) {
                    Log.i(TAG, "Invalid");
                    return;
                }

                String type = ConfigServerUtil.video_ads.get(index).type;
                if (type == null) {
                    Log.i(TAG, "type == null");
                    return;
                }

                // A facebook entry rebuilds this handler's ad with the next entry's key.
                if (type.equals("facebook")) {
                    FBAdsHandler.getInstance().initInterstitial(mBaseActivity);
                }

                // This branch is not chained to the facebook check, but the type strings are
                // distinct, so at most one branch runs; an unrecognised type ends the fallback.
                if (type.equals("admob")) {
                    AdmobHandler.getInstance().initInterstitial(mBaseActivity);

                } else if (type.equals("adcolony")) {
                    AdColonyHandler.getInstance().initInterstitial(mBaseActivity);

                }
            }
        });

        mInterstitial.loadAd();
    }

    public void displayInterstitial() {
        // Before initInterstitial, or when it found no valid entry, there is no ad to show.
        if (mInterstitial == null) {
            Log.i(TAG, "mInterstitial == null");
            return;
        }
        // Shows only an ad that has finished loading; otherwise it logs and returns without
        // starting a new load.
        if (mInterstitial.isAdLoaded()) {
            mInterstitial.show();
            Log.i(TAG, "displayInterstitial()");
        } else {
            Log.i(TAG, "interstitialAd.loadFailed()");
        }
    }
}
