package ixvinex.game.utils;

import activities.Interface.IAPILogHack;
import activities.Static;
import activities.util.ServiceGenerator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyterix.quangcaoads.util.DeviceUtil;
import com.google.gson.JsonObject;

import java.security.MessageDigest;

import ixvinex.game.global.Constants;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import receiver.AlarmReceiver;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hashes that guard the stored scores and play counts, the cheat checks that compare a value with
 * its hash, and a few app-wide helpers.
 */
public class Utils {
	private static final String TAG = "Utils";

	/**
	 * Lowercase hex MD5 of the bytes.
	 */
	public static String md5(byte[] data) {
		// Any failure returns the empty string, never null.
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a negative byte into 0..255, and %02x keeps the leading zero, so
				// the 16-byte digest always gives 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// Each hash is a bijection of the int (odd multiplier, then xor), so any change of the value
	// changes its hash. The xor constants make 0 hash to the defaults the code stores with 0:
	// -11 for a best score, 25 for a play count, -13 for a running score.

	public static int hashHighScore(int value) {
		// The product wraps on overflow, and an odd multiplier keeps the map one-to-one modulo
		// 2^32. Example: 1 gives 7919 ^ -11 = -7910.
		return (value * 7919) ^ -11;
	}

	public static int hashCountPlay(int value) {
		// Example: 1 gives 7907 ^ 25 = 7930.
		return (value * 7907) ^ 25;
	}

	public static int hashScore(int value) {
		return (value * 7901) ^ -13;
	}

	/**
	 * The check* methods return true when the value matches its hash. A mismatch is reported to
	 * log_data_hack.php (once per call, asynchronously) and returns false; nothing is reset.
	 */
	public static boolean checkHackHighscore(int value, int hash) {
		return check("highscore", value, hash, hashHighScore(value));
	}

	public static boolean checkHackCountPlay(int value, int hash) {
		return check("count_play", value, hash, hashCountPlay(value));
	}

	public static boolean checkHackScore(int value, int hash) {
		return check("score", value, hash, hashScore(value));
	}

	/**
	 * A running score with its hash and the best score with its best-score hash.
	 */
	public static boolean checkHackScore(int score, int scoreHash, int highScore, int highScoreHash) {
		// Both checks run before the &&, so a bad best score is still reported when the running
		// score has already failed.
		boolean scoreOk = checkHackScore(score, scoreHash);
		boolean highScoreOk = checkHackHighscore(highScore, highScoreHash);
		return scoreOk && highScoreOk;
	}

	/**
	 * expected is the hash recomputed from value; hash is the stored one.
	 */
	private static boolean check(String type, int value, int hash, int expected) {
		if (hash == expected) {
			return true;
		}
		Log.i(TAG, "hack " + type + ": value = " + value + ", hash = " + hash);
		logHack(type, value, hash);
		return false;
	}

	/**
	 * The device id comes from Static.activity (the running GameActivity); without one it is sent
	 * empty.
	 */
	private static void logHack(String type, int value, int hash) {
		Context context = Static.activity;
		JsonObject json = new JsonObject();
		json.addProperty("type", type);
		json.addProperty("value", value);
		json.addProperty("hash", hash);
		json.addProperty("deviceID", context != null ? DeviceUtil.getDeviceId(context) : "");
		json.addProperty("code", "72321");
		json.addProperty("version", "8.4");
		json.addProperty("package", "com.fruitslice.slicefruit2211");
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
		// enqueue returns at once and the response only reaches the log, so check returns false
		// before the request completes.
		ServiceGenerator.createService(IAPILogHack.class).logHack(body).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				Log.i(TAG, "logHack: " + response.code());
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.i(TAG, "logHack failed: " + t);
			}
		});
	}

	/**
	 * Schedules one broadcast to AlarmReceiver (the come-back notification) after the given number
	 * of hours, replacing any earlier one; 0 cancels it.
	 */
	public static void setAlarm(Context context, int hours) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		// The component and request code are the same on every call, so this PendingIntent matches
		// the earlier one: set replaces it and cancel finds it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// Negative hours cancel as well.
		if (hours <= 0) {
			alarmManager.cancel(pendingIntent);
			return;
		}
		// INTERVAL_HOUR is a long, so the product cannot overflow int: 24 hours is 86,400,000 ms.
		// RTC_WAKEUP wakes the device at that wall-clock time.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + hours * AlarmManager.INTERVAL_HOUR, pendingIntent);
	}

	/**
	 * Clears the game's local records (the PrefferHelper file).
	 */
	public static void clearData(Context context) {
		// commit writes synchronously, so the data is gone by the time this returns.
		context.getSharedPreferences(Constants.MYPREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
