/*
 * Runs the icon download on AsyncTask's background thread, then builds and sends the launcher
 * broadcast on the main thread in onPostExecute, so execute() must be called from the main thread.
 */
package activities.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the icon, then asks the launcher to add a home-screen shortcut named name that opens
 * url (needs com.android.launcher.permission.INSTALL_SHORTCUT). A failed download leaves the
 * shortcut without an icon.
 */
public class LoadIconShortcut extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Held until onPostExecute, which needs it to send the broadcast.
     */
    private Context context;
    private String name;
    private String icon;
    private String url;

    public LoadIconShortcut(Context context, String name, String icon, String url) {
        this.context = context;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            Request request = new Request.Builder().url(icon).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // decodeStream returns null for data it cannot decode, and that null reaches
                // onPostExecute the same way a failed download does.
                return BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
            Log.i("LoadIconShortcut", "icon failed: " + e);
            // Any failure, including an unreachable or malformed icon URL, yields a null bitmap
            // instead of cancelling the shortcut.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The shortcut opens url in whichever app handles ACTION_VIEW for it.
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(addIntent);
    }
}
