package activities.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ixvinex.game.utils.SharedPreferencesGlobalUtil;

/**
 * The time of the app's first launch ("yyyy-MM-dd HH:mm:ss", local time), kept in the
 * "game_pref_config" preferences.
 */
public class TimeRegUtil {
    private static final String KEY = "time_register";

    /**
     * Stores the current time only the first time it is called.
     */
    public static void setTimeRegister(Context context) {
        // A missing or empty value counts as unset, so later calls keep the first launch time.
        if (TextUtils.isEmpty(getTimeRegister(context))) {
            // Locale.US keeps Western digits whatever the device language.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            SharedPreferencesGlobalUtil.setValue(context, KEY, now);
        }
    }

    public static String getTimeRegister(Context context) {
        // Returns null before setTimeRegister has run.
        return SharedPreferencesGlobalUtil.getValue(context, KEY);
    }
}
