/*
 * Logs a SELECT_CONTENT event with the given item id and name, and does nothing when the analytics
 * instance is null.
 */
package ixvinex.game.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsUtils {
    public static void loadAnalytics(FirebaseAnalytics firebaseAnalytics, String itemID, String itemName) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemID);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "action");
            // A custom "content" parameter is added: item name "Notification is pushed" gives
            // "action Notification is pushed".
            bundle.putString("content", "action " + itemName);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }
}
