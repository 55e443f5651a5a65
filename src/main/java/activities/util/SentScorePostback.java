/*
 * Reports this install to a partner postback service in the background. It sends the device ID,
 * with the package name as appid, and logs the reply when that reply is a String.
 */
package activities.util;

import android.os.AsyncTask;
import android.util.Log;

import com.cyterix.quangcaoads.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ixvinex.game.fruitcut3d.fruit.GameActivity;

public class SentScorePostback extends AsyncTask {

    private String TAG = "SentScorePostback";

    @Override
    protected Object doInBackground(Object[] objects) {
        // The context comes from the static GameActivity.gameActivity field, so that field must be
        // set before this task runs.
        String deviceId = DeviceUtil.getDeviceId(GameActivity.gameActivity);
        String packg = "com.fruitslice.slicefruit2211";

        Log.i(TAG, "deviceId = " + deviceId);
        Log.i(TAG, "package = " + packg);

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("deviceID", deviceId));
        nameValuePairs.add(new BasicNameValuePair("appid", packg));

        HttpHandler httpHandler = new HttpHandler();
        return httpHandler.callService("http://partner.example/api/service_partner/postback.php", 2, nameValuePairs);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Any result that is not a String is dropped without a log.
        if (o instanceof String) {
            Log.i(TAG, ((String) o));
        }
    }
}
