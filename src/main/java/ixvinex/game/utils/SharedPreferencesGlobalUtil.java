/*
 * Reads and writes string values in the private "game_pref_config" SharedPreferences file.
 */
package ixvinex.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesGlobalUtil {

    public static String getValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("game_pref_config", Context.MODE_PRIVATE);
        // Returns null when the key was never stored or has been removed.
        return sharedPreferences.getString(key, null);
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("game_pref_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing null deletes the key, so a later getValue returns null.
        if (value != null) {
            Log.i("SharedPreferencesUtil", "value = " + value);
            editor.putString(key, value);
        } else {
            Log.i("SharedPreferencesUtil", "value null");
            editor.remove(key);
        }
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
}
