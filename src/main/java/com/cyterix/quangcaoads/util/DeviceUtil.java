/*
 * Static helpers that read device identifiers from Android settings and Build fields on each call,
 * with no caching.
 */
package com.cyterix.quangcaoads.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        // From Android 8, ANDROID_ID is scoped to the app's signing key and the user, not only to
        // the device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionOS() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        // Manufacturer and model are joined with one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
