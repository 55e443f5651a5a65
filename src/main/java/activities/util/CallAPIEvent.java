/*
 * Sends a join request for one event to a remote service off the main thread and passes the
 * server's text reply to an ICallEvent listener. doInBackground gathers the device ID,
 * registration time and country from helper classes. It adds fixed code, version and package
 * values plus the event id and join_checking flag, and posts them all through
 * HttpHandler.callService. onPostExecute then runs on the UI thread: a String result goes to
 * callback.onJoin, and anything else is logged, with an error toast shown when a context exists.
 */
package activities.util;

import activities.Interface.ICallEvent;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fruitslice.slicefruit2211.R;
import com.cyterix.quangcaoads.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CallAPIEvent extends AsyncTask {
    private ICallEvent callback;
    private Context context;
    private int id;
    private int join_checking;
    private String TAG = "callApiEvent";

    /**
     * The context feeds the device, time and country lookups and the error toast. The callback
     * must be non-null whenever the request returns a String, because onPostExecute calls it
     * without a check.
     */
    public CallAPIEvent(Context context, ICallEvent callback, int id, int join_checking){
        this.context = context;
        this.callback = callback;
        this.id = id;
        this.join_checking =join_checking;
    }

    @Override
    protected Object doInBackground(Object[] param) {
        // With no context the device and locale lookups below cannot run, so the task yields null
        // and onPostExecute only logs it, as a toast needs a context.
        if(context == null){
            return null;
        }

        String deviceId = DeviceUtil.getDeviceId(context);
        String code = "72321";
        String version = "8.4";
        String packg = "com.fruitslice.slicefruit2211";
        String timeRegister = TimeRegUtil.getTimeRegister(context);
        String country = CountryCodeUtil.getCountryCode(context);

        Log.i(TAG, "deviceId = "+deviceId);
        Log.i(TAG, "code = "+code);
        Log.i(TAG, "version = "+version);
        Log.i(TAG, "country = "+country);
        Log.i(TAG, "timeRegister = "+timeRegister);
        Log.i(TAG, "packg = "+packg);
        Log.i(TAG, "event_id = "+id);
        Log.i(TAG, "join_checking = "+join_checking);

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("deviceID", deviceId));
        nameValuePairs.add(new BasicNameValuePair("code", code));
        nameValuePairs.add(new BasicNameValuePair("version", version));
        nameValuePairs.add(new BasicNameValuePair("country", country));
        nameValuePairs.add(new BasicNameValuePair("timereg", timeRegister));
        nameValuePairs.add(new BasicNameValuePair("package", packg));
        // The int fields are sent as decimal text, so an id of 7 is sent as "7".
        nameValuePairs.add(new BasicNameValuePair("event_id", id+""));
        nameValuePairs.add(new BasicNameValuePair("join_checking", join_checking+""));

        HttpHandler httpHandler = new HttpHandler();
        return httpHandler.callService("http://api.example/fruitcut/event.php", 2, nameValuePairs);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Only a String counts as success. A null from the missing-context path, or any other
        // object, falls through to the error branch.
        if(o instanceof String){
            callback.onJoin((String)o);
        }else{
            if (context != null) {
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            }
            Log.i("onJoin", "not String");
        }
    }
}
