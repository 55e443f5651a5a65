package ixvinex.game;

import android.content.Context;
import android.content.SharedPreferences;

import ixvinex.game.global.Constants;

/**
 * Typed int and boolean values in the private preferences file Constants.MYPREFS (the game's local
 * records: best scores, play counts, their hashes and the settings).
 */
public class PrefferHelper {

	/**
	 * Every call reads and writes the same private file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constants.MYPREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Reading a key that was stored with the other type throws ClassCastException.
	 */
	public static int getPreffer(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getPreffer(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putPreffer(Context context, String key, int value) {
		// commit() writes synchronously, so the caller waits for the disk write.
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putPreffer(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
