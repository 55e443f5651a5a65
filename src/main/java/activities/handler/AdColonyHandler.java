/*
 * Loads and shows an AdColony rewarded interstitial. It uses the app id and video key of the
 * ConfigServerUtil.video_ads entry that AdsHandler's popup index selects. A filled request is
 * stored and marks AdsHandler as ready. An unfilled request advances that shared index and starts
 * the handler for the next entry's type, so entries are tried in order until one fills or the list
 * runs out. After the ad closes or expires, another request is made, and displayInterstitial shows
 * only a stored, unexpired ad.
 */
package activities.handler;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.fruitslice.slicefruit2211.R;

import ixvinex.game.utils.ConfigServerUtil;

public class AdColonyHandler {
    private String TAG = "AdColonyHandler";
    /**
     * Process-wide instance created lazily under the class lock; setInstance can replace it.
     */
    private static AdColonyHandler adColonyHandler;
    /**
     * Set only when a request fills; it is null until then, which displayInterstitial checks.
     */
    private AdColonyInterstitial mInterstitial;
    private AdColonyAdOptions adOptions;

    public static AdColonyHandler getInstance() {
        synchronized (AdColonyHandler.class) {
            if (adColonyHandler == null) {
                adColonyHandler = new AdColonyHandler();
            }
            return adColonyHandler;
        }
    }

    public void setInstance(AdColonyHandler adColonyHandler) {
        AdColonyHandler.adColonyHandler = adColonyHandler;
    }

    /**
     * Must run before displayInterstitial. It returns without doing anything when the popup index
     * is past the end of the ad list.
     */
    public void initInterstitial(final Activity mBaseActivity) {
        int index = AdsHandler.getInstance().getAdsIndexPopup();
        if (index >= ConfigServerUtil.video_ads.size()) {
            Log.i(TAG, "Invalid");
            return;
        }

        String appid = ConfigServerUtil.video_ads.get(index).key.appid;
        Log.i(TAG, "appid = " + appid);

        final String keyAds = ConfigServerUtil.video_ads.get(index).key.video;

        Log.i(TAG, "key = " + keyAds);


        // Configures the SDK with the entry's app id and the same key that every request below
        // uses.
        AdColony.configure(mBaseActivity, appid, keyAds);

        // The reward callback only logs; the reward flag is set in onClosed.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                Log.d(TAG, "onReward");
            }
        });

        // The confirmation and results dialogs are passed only on this first request; the
        // re-requests below omit the options.
        adOptions = new AdColonyAdOptions().enableConfirmationDialog(true).enableResultsDialog(true);

        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial interstitial) {
                Log.d(TAG, "onRequestFilled");
                // Keeps the filled ad for displayInterstitial and tells AdsHandler an ad is ready.
                mInterstitial = interstitial;
                AdsHandler.getInstance().setTurnOn(true);


            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d(TAG, "onRequestNotFilled");


                // Fall back to the next configured ad network
                AdsHandler.getInstance().increseAdsIndexPopup();

                // Example: with three entries and entry 2 failing, the index becomes 3 and the
                // chain stops here.
                int index = AdsHandler.getInstance().getAdsIndexPopup();
                if (index >= ConfigServerUtil.video_ads.size()) {
                    Log.i(TAG, "Invalid");
                    return;
                }


                String type = ConfigServerUtil.video_ads.get(index).type;
                // An entry without a type ends the chain with no ad loaded.
                if (type == null) {
                    Log.i(TAG, "type == null");
                    return;
                }


                // Dispatches on the next entry's type. An adcolony entry re-enters
                // initInterstitial with the new index, and an unknown type loads nothing.
                if (type.equals("facebook")) {
                    FBAdsHandler.getInstance().initInterstitial(mBaseActivity);
                }

                if (type.equals("admob")) {
                    AdmobHandler.getInstance().initInterstitial(mBaseActivity);

                } else if (type.equals("adcolony")) {
                    AdColonyHandler.getInstance().initInterstitial(mBaseActivity);

                }
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d(TAG, "onOpened");
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                Log.d(TAG, "onExpiring");

                // The stored ad can no longer be shown, so the ready flag is cleared and a
                // replacement is requested with this same listener.
                AdsHandler.getInstance().setTurnOn(false);

                AdColony.requestInterstitial(keyAds, this);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                Log.d(TAG, "onClosed");
                // Closing is treated as earning the reward; with the flag set, handleOnReward only
                // logs and returns.
                AdsHandler.getInstance().setRewarded(true);
                AdsHandler.getInstance().handleOnReward();

                AdsHandler.getInstance().setTurnOn(false);

                // Requests the next ad with the same listener so that a later display has one
                // ready.
                AdColony.requestInterstitial(keyAds, this);
                Toast.makeText(mBaseActivity, mBaseActivity.getString(R.string.can_continue), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                Log.d(TAG, "onClicked");
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                Log.d(TAG, "onLeftApplication");
            }
        };

        AdColony.requestInterstitial(keyAds, listener, adOptions);
    }

    /**
     * Shows the stored ad only if it has not expired; otherwise it only logs.
     */
    public void displayInterstitial() {
        if (mInterstitial == null) {
            Log.i(TAG, "interstitialAd == null");
            return;
        }

        if (!mInterstitial.isExpired()) {
            mInterstitial.show();
            Log.i(TAG, "displayInterstitial()");
        } else {
            Log.i(TAG, "interstitialAd.expired()");
        }
    }
}
