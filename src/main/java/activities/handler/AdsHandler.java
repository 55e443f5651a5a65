/*
 * Holds the state shared by the ad handlers: the popup index into ConfigServerUtil.video_ads, a
 * ready flag, a rewarded flag and the action to run after the ad. displayInterstitial records the
 * game adapter, fruit and close type, then forwards to the handler for the current entry's type.
 * That handler calls handleOnReward when its ad closes.
 */
package activities.handler;

import android.support.annotation.Nullable;
import android.util.Log;

import ixvinex.game.fruitcut3d.fruit.adapter.ClassicGameAdapter;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.utils.ConfigServerUtil;

public class AdsHandler {
    private String TAG = "AdsHandler";
    private static AdsHandler adsHandler;
    /**
     * Starts at the first entry and is only raised, by the handlers after a failed load; nothing
     * in this class lowers it.
     */
    private int adsIndexPopup = 0;

    public int getAdsIndexPopup() {
        return adsIndexPopup;
    }

    public void increseAdsIndexPopup() {
        adsIndexPopup++;
    }


    private ClassicGameAdapter adapter;
    private FruitDrawable fruit;
    /**
     * Selects the close action handleOnReward runs; displayInterstitial overwrites it on each
     * call.
     */
    private int closeType = 1;

    public static AdsHandler getInstance() {
        synchronized (AdsHandler.class) {
            if (adsHandler == null) {
                adsHandler = new AdsHandler();
            }
            return adsHandler;
        }
    }

    public void setInstance(AdsHandler adsHandler) {
        AdsHandler.adsHandler = adsHandler;
    }


    private boolean isRewarded = false;

    public void setRewarded(boolean value) {
        isRewarded = value;
    }

    public boolean isRewarded() {
        return isRewarded;
    }


    /**
     * Set true by the handlers when an ad has loaded, and false after it closes or expires.
     */
    private boolean isTurnOn = false;

    public boolean isTurnOn() {
        return isTurnOn;
    }

    public void setTurnOn(boolean value) {
        isTurnOn = value;
    }

    /**
     * Stores the adapter, fruit and type before the bounds check, so handleOnReward uses them even
     * if no ad is shown. closeType 1 closes a bomb with fruit and 2 closes a heart.
     */
    public void displayInterstitial(ClassicGameAdapter adapter, @Nullable FruitDrawable fruit, int closeType) {
        this.adapter = adapter;
        this.fruit = fruit;
        this.closeType = closeType;
        if (adsIndexPopup >= ConfigServerUtil.video_ads.size()) {
            return;
        }


        String type = ConfigServerUtil.video_ads.get(adsIndexPopup).type;
        if (type == null) {
            return;
        }

        // Facebook is tested apart from the admob and adcolony chain; a type equals at most one of
        // these strings, so at most one handler shows an ad.
        if (type.equals("facebook")) {
            FBAdsHandler.getInstance().displayInterstitial();
        }
        if (type.equals("admob")) {
            AdmobHandler.getInstance().displayInterstitial();
        } else if (type.equals("adcolony")) {
            AdColonyHandler.getInstance().displayInterstitial();
        }
    }


    /**
     * Needs displayInterstitial to have run first, or adapter is null. When the reward flag is set
     * it only logs; otherwise it sends message 400 to the game context and then applies the stored
     * close action.
     */
    public void handleOnReward() {
        if (isRewarded) {
            Log.i(TAG, "isRewarded == true");
            return;
        }
        adapter.getGameContext().sendMessage(400);

        // Any closeType other than 1 or 2 only sends message 400.
        switch (closeType) {
            case 1:
                adapter.closeBomb(fruit);
                break;
            case 2:
                adapter.closeHeart();

                break;
        }
    }
}
