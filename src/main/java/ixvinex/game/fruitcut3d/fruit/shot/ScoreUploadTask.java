/*
 * Uploads one game-mode score to a remote score service on an AsyncTask background thread, then
 * shows a toast with the outcome. doInBackground gathers the device ID, country code and
 * registration time. It packs score, mode type, play count and the optional profile ID and name
 * into a JSON object. It passes that object through Xor.generate with the device ID and a
 * per-request key, and posts the result as form fields along with an MD5 hash. The server reply is
 * kept in the json field, which onPostExecute reads on the main thread after the background step
 * has finished.
 */
package ixvinex.game.fruitcut3d.fruit.shot;

import activities.util.CountryCodeUtil;
import activities.util.HttpHandler;
import activities.util.TimeRegUtil;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.fruitslice.slicefruit2211.R;
import com.google.gson.JsonObject;
import com.cyterix.quangcaoads.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScoreUploadTask extends AsyncTask {
    private String TAG = ScoreUploadTask.class.getSimpleName();
    /**
     * json starts as an empty string and is overwritten by the service call; onPostExecute treats
     * only null as a failure.
     */
    String json = "", name;
    Context context;
    String fb_id;
    int score;
    int type, count_play;
    boolean is_increase_count_play;

    /**
     * fb_id and name may be null, for a player with no profile; score, type and count_play are
     * sent unchanged.
     */
    public ScoreUploadTask(Context context, @Nullable String fb_id, @Nullable String name, int score, int type, int count_play, boolean is_increase_count_play) {
        this.context = context;
        this.fb_id = fb_id;
        this.name = name;
        this.score = score;
        this.type = type;
        this.count_play = count_play;
        this.is_increase_count_play = is_increase_count_play;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String deviceId = DeviceUtil.getDeviceId(context);
        Log.i(TAG, "deviceId = " + deviceId);

        String country_code = CountryCodeUtil.getCountryCode(context);
        Log.i(TAG, "country_code = " + country_code);

        String timeRegister = TimeRegUtil.getTimeRegister(context);
        Log.i(TAG, "timeRegister = " + timeRegister);

        List<NameValuePair> listMain = new ArrayList<>();
        listMain.add(new BasicNameValuePair("deviceID", deviceId));
        listMain.add(new BasicNameValuePair("code", "72321"));
        listMain.add(new BasicNameValuePair("version", "8.4"));
        listMain.add(new BasicNameValuePair("country", country_code));
        listMain.add(new BasicNameValuePair("timereg", timeRegister));
        listMain.add(new BasicNameValuePair("package", "com.fruitslice.slicefruit2211"));
        JsonObject jsonObject = new JsonObject();
        // The flag is sent as the integer 1 or 0, not as a JSON boolean.
        if (is_increase_count_play) {
            jsonObject.addProperty("is_increase_count_play", 1);
        } else {
            jsonObject.addProperty("is_increase_count_play", 0);
        }
        jsonObject.addProperty("score", score);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("count_play", count_play);
        jsonObject.addProperty("fb_id", fb_id);
        // name is re-encoded through convertStringToUTF8 before it goes into the JSON.
        jsonObject.addProperty("name", name != null ? convertStringToUTF8(name) : null);

        Date date = new Date();
        Timestamp ts = new Timestamp(date.getTime());
        // The key is the MD5 hex of the current time as a Timestamp string, so calls made in
        // different milliseconds get different keys. The same key feeds Xor.generate and the final
        // hash, so both must use this one value.
        String keys = md5Hex(ts.toString());
        listMain.add(new BasicNameValuePair("key", keys));
        Log.i(TAG, "key = " + keys);

        String dataObject = jsonObject.toString();
        Log.i(TAG, "dataObject = " + dataObject);

        int[] dataEnc = Xor.generate(dataObject, deviceId, keys);
        // Joins the ints into a comma-separated list with no trailing comma, e.g. {12, 5, 200}
        // becomes "12,5,200"; an empty array gives "".
        String data = "";
        for (int i = 0; i < dataEnc.length; i++) {
            data += dataEnc[i];
            if (i < dataEnc.length - 1)
                data += ",";
        }
        listMain.add(new BasicNameValuePair("data", data));
        Log.i(TAG, "data = " + data);

        // The hash covers the key, a constant from Xor and the exact data string, so it can only
        // be built once data is final.
        String hash = keys + Xor.HASH_SECRET + data;
        hash = md5Hex(hash);
        listMain.add(new BasicNameValuePair("hash", hash));
        Log.i(TAG, "hash = " + hash);

        HttpHandler handler = new HttpHandler();
        // json holds the service reply; a null reply is what onPostExecute reports as a failure.
        json = handler.callService("http://gameserver.example/fruitcut/score2.php", 2, listMain);

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (json != null) {
            Toast.makeText(context, R.string.send_successfully, Toast.LENGTH_SHORT).show();
            Log.i(TAG, "json = " + json);
        } else {
            Toast.makeText(context, R.string.send_failed, Toast.LENGTH_SHORT).show();
            Log.i(TAG, "json null");
        }
    }

    /**
     * Encodes s as UTF-8 and decodes those bytes as ISO-8859-1, giving one char per UTF-8 byte.
     * For example "é" (two bytes) becomes the two chars "Ã©", while ASCII text is unchanged.
     * Returns null if either charset is unsupported.
     */
    public static String convertStringToUTF8(String s) {
        String out = null;
        try {
            out = new String(s.getBytes("UTF-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of s's bytes in the platform default charset, or
     * "" if MD5 is unavailable.
     */
    public String md5Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            int length = messageDigest.length;

            for (int i = 0; i < length; ++i) {
                byte b = messageDigest[i];

                String h;
                // b & 255 maps the signed byte to 0..255, so -1 gives "ff" rather than a negative
                // value; the loop left-pads single digits, so 10 gives "0a".
                for (h = Integer.toHexString(b & 255); h.length() < 2; h = "0" + h) {
                    ;
                }

                hexString.append(h);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
