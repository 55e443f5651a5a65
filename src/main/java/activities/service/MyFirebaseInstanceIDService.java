package activities.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import activities.Interface.IAPISendToken;
import activities.util.CountryCodeUtil;
import activities.util.ServiceGenerator;
import activities.util.TimeRegUtil;

import com.cyterix.quangcaoads.util.DeviceUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.JsonObject;

import ixvinex.game.PrefferHelper;
import ixvinex.game.utils.SharedPreferencesGlobalUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Keeps the push token ("noti_token") and registers it with the server (register_token.php) until
 * the server has accepted it ("send_token").
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIDService";

    @Override
    public void onTokenRefresh() {
        // The token is stored even if getToken returns nothing; sendRegistrationToServer skips an
        // empty token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.i(TAG, "Refreshed token: " + refreshedToken);
        SharedPreferencesGlobalUtil.setValue(this, "noti_token", refreshedToken);
        sendRegistrationToServer(this);
    }

    /**
     * Blocking (run it off the UI thread). Does nothing once send_token is true or while there is
     * no token. On a successful answer it sets send_token and stores the OS version that was sent,
     * which GameActivity compares on the next launch.
     */
    public static void sendRegistrationToServer(Context context) {
        // Once send_token is set, this method sends no later token.
        if (PrefferHelper.getPreffer(context, "send_token", false)) {
            return;
        }
        String token = SharedPreferencesGlobalUtil.getValue(context, "noti_token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The version is read once, so the stored os_version is exactly the value that was sent.
        String os_version = DeviceUtil.getVersionOS();
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("deviceID", DeviceUtil.getDeviceId(context));
        json.addProperty("code", "72321");
        json.addProperty("version", "8.4");
        json.addProperty("country", CountryCodeUtil.getCountryCode(context));
        json.addProperty("timereg", TimeRegUtil.getTimeRegister(context));
        json.addProperty("package", "com.fruitslice.slicefruit2211");
        json.addProperty("os_version", os_version);
        json.addProperty("phone_name", DeviceUtil.getDeviceName());
        // The token goes as a JSON body, unlike the score upload's form post.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        try {
            // execute() blocks the calling thread until the answer or an error.
            Response<ResponseBody> response = ServiceGenerator.createService(IAPISendToken.class).postToken(body).execute();
            if (response.isSuccessful()) {
                // Only a 2xx answer sets the flag. HTTP errors and exceptions leave it false, so
                // the next call tries again.
                PrefferHelper.putPreffer(context, "send_token", true);
                SharedPreferencesGlobalUtil.setValue(context, "os_version", os_version);
            } else {
                Log.i(TAG, "register_token: HTTP " + response.code());
            }
        } catch (Exception e) {
            Log.i(TAG, "register_token failed: " + e);
        }
    }
}
