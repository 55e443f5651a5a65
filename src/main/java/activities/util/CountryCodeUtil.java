package activities.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import ixvinex.game.utils.SharedPreferencesGlobalUtil;

/**
 * The device's ISO country code (upper case), kept in the "game_pref_config" preferences.
 */
public class CountryCodeUtil {
    private static final String KEY = "country_code";

    /**
     * Network country first, then the SIM's, then the default locale's.
     */
    public static void setCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getNetworkCountryIso();
        // The network country can be empty, for example with no cell network; the SIM's is tried
        // next.
        if (TextUtils.isEmpty(country)) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            // The locale's country may itself be empty, and then an empty value is stored.
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps upper-casing independent of the device language, such as the Turkish
        // dotted and dotless i.
        SharedPreferencesGlobalUtil.setValue(context, KEY, country.toUpperCase(Locale.US));
    }

    /**
     * Null until setCountryCode has run once.
     */
    public static String getCountryCode(Context context) {
        return SharedPreferencesGlobalUtil.getValue(context, KEY);
    }
}
