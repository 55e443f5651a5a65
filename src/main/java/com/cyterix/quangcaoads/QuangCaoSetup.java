/*
 * Holds three static settings and sends one device report. setConfig and setLinkServer must run
 * before initiate, because its background thread reads code, version and linkServer only when it
 * runs. initiate takes the application context and builds a GET URL from linkServer plus device,
 * country and first-launch parameters. It then logs the response body. Any error, including an
 * unset or malformed linkServer, is only logged.
 */
package com.cyterix.quangcaoads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import activities.util.CountryCodeUtil;
import activities.util.TimeRegUtil;

import com.cyterix.quangcaoads.util.DeviceUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the app's code, version and link server, and reports the device to the link server.
 */
public class QuangCaoSetup {
    private static final String TAG = "QuangCaoSetup";

    /**
     * Static fields, so they are shared across the process and kept until they are overwritten.
     */
    private static String code;
    private static String version;
    private static String linkServer;

    public static void setConfig(Context context, String code, String version) {
        QuangCaoSetup.code = code;
        QuangCaoSetup.version = version;
    }

    public static void setLinkServer(Context context, String url) {
        linkServer = url;
    }

    /**
     * GETs the link server with the device fields as query parameters on a new thread and logs
     * the answer body.
     */
    public static void initiate(Activity activity) {
        // The application context outlives the activity, so the thread keeps no reference to the
        // activity itself.
        final Context context = activity.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                try {
                    // addQueryParameter percent-encodes each value; a null value, such as an unset
                    // country, adds the name with no value.
                    HttpUrl url = HttpUrl.get(linkServer).newBuilder()
                            .addQueryParameter("deviceID", DeviceUtil.getDeviceId(context))
                            .addQueryParameter("code", code)
                            .addQueryParameter("version", version)
                            .addQueryParameter("country", CountryCodeUtil.getCountryCode(context))
                            .addQueryParameter("timereg", TimeRegUtil.getTimeRegister(context))
                            .addQueryParameter("package", context.getPackageName())
                            .addQueryParameter("os_version", DeviceUtil.getVersionOS())
                            .addQueryParameter("phone_name", DeviceUtil.getDeviceName())
                            .build();
                    // try-with-resources closes the response, which releases the connection even
                    // if reading the body throws.
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        Log.i(TAG, "answer = " + response.body().string());
                    }
                } catch (Exception e) {
                    Log.i(TAG, "initiate failed: " + e);
                }
            }
        }.start();
    }
}
