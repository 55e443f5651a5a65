/*
 * Loads and shows an AdMob rewarded video for the ad-list entry chosen by AdsHandler's popup
 * index, using that entry's video key as the ad unit. Events are forwarded to AdsHandler: a load
 * sets its ready flag, onRewarded sets its rewarded flag, and closing runs handleOnReward, clears
 * the ready flag and loads the next video. A failed load advances the shared index and hands over
 * to the handler for the next entry's type, the same fallback chain the AdColony handler uses.
 */
package activities.handler;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fruitslice.slicefruit2211.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import ixvinex.game.utils.ConfigServerUtil;

public class AdmobHandler {
    private String TAG = "AdmobHandler";
    private static AdmobHandler admobHandler;
    /**
     * The SDK's rewarded video object for the activity given to initInterstitial; null until that
     * method runs.
     */
    private RewardedVideoAd mInterstitial;

    public static AdmobHandler getInstance() {
        synchronized (AdmobHandler.class) {
            if (admobHandler == null) {
                admobHandler = new AdmobHandler();
            }
            return admobHandler;
        }
    }

    public void setInstance(AdmobHandler admobHandler) {
        AdmobHandler.admobHandler = admobHandler;
    }

    /**
     * Must run before displayInterstitial. Each call fetches the rewarded instance again and sets
     * a new listener before loading.
     */
    public void initInterstitial(final Activity mBaseActivity) {
        int index = AdsHandler.getInstance().getAdsIndexPopup();
        // Nothing is loaded once the popup index has passed every configured entry.
        if (index >= ConfigServerUtil.video_ads.size()) {
            Log.i(TAG, "Invalid");
            return;
        }
        final String keyAds = ConfigServerUtil.video_ads.get(index).key.video;
        Log.i(TAG, "key = " + keyAds);

        mInterstitial = MobileAds.getRewardedVideoAdInstance(mBaseActivity);


        mInterstitial.setRewardedVideoAdListener(new RewardedVideoAdListener() {


            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded()");
                // Marks an ad as ready for AdsHandler; displayInterstitial still checks isLoaded
                // on its own.
                AdsHandler.getInstance().setTurnOn(true);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i(TAG, "onRewardedVideoAdOpened()");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i(TAG, "onRewardedVideoStarted()");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i(TAG, "onRewardedVideoAdClosed()");

                // The toast shows only when the rewarded flag is set. handleOnReward then returns
                // early if that flag is set; otherwise it sends message 400 and runs the close
                // action AdsHandler stored.
                if (AdsHandler.getInstance().isRewarded())
                    Toast.makeText(mBaseActivity, mBaseActivity.getString(R.string.can_continue), Toast.LENGTH_LONG).show();
                AdsHandler.getInstance().handleOnReward();

                AdsHandler.getInstance().setTurnOn(false);

                // Loads the next video with the same key so another can be shown later.
                AdRequest adRequestFull = new AdRequest.Builder().build();
                mInterstitial.loadAd(keyAds, adRequestFull);

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.i(TAG, "onRewarded()");
                AdsHandler.getInstance().setRewarded(true);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.i(TAG, "onRewardedVideoAdLeftApplication()");

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

                // Only these four codes are logged; any other code goes straight to the fallback
                // below.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.i(TAG, "onAdFailedToLoad(): ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.i(TAG, "onAdFailedToLoad(): ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.i(TAG, "onAdFailedToLoad(): ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.i(TAG, "onAdFailedToLoad(): ERROR_CODE_NO_FILL");
                        break;
                }

                // Fall back to the next configured ad network
                AdsHandler.getInstance().increseAdsIndexPopup();

                // Example: with two entries and entry 0 failing, the index becomes 1 and that
                // entry's handler starts; if that one also fails, the index becomes 2 and the
                // chain stops here.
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

                // An admob entry calls initInterstitial again, which fetches the instance and sets
                // a new listener before loading.
                if (type.equals("facebook")) {
                    FBAdsHandler.getInstance().initInterstitial(mBaseActivity);
                }

                if (type.equals("admob")) {
                    AdmobHandler.getInstance().initInterstitial(mBaseActivity);

                } else if (type.equals("adcolony")) {
                    AdColonyHandler.getInstance().initInterstitial(mBaseActivity);

                }

            }
        });


        // First load for this key; success arrives through onRewardedVideoAdLoaded and failure
        // through onRewardedVideoAdFailedToLoad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(keyAds, adRequest);


    }

    /**
     * Shows the video only if it has finished loading; otherwise it only logs.
     */
    public void displayInterstitial() {
        Log.i(TAG, "displayInterstitial() = true");


        if (mInterstitial == null) {
            Log.i(TAG, "mInterstitial == null");
            return;
        }
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            Log.i(TAG, "displayInterstitial()");
        } else {
            Log.i(TAG, "interstitialAd.loadFailed()");
        }


    }
}
