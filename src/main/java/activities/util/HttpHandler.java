package activities.util;

import android.util.Log;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * Blocking HTTP call; run it off the UI thread.
 */
public class HttpHandler {
    /** The method the callers pass: a form-encoded POST. */
    private static final int POST = 2;

    /**
     * One client is shared by every instance, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * With method 2 the pairs are posted form-encoded (UTF-8, a null value sent empty); any other
     * method is a plain GET of url. Returns the response body, or null on any failure, a non-2xx
     * status included.
     */
    public String callService(String url, int method, List<NameValuePair> params) {
        // Bad urls, network errors and a null params list with method 2 all end in the catch and
        // return null.
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Any method other than 2 leaves the builder's default, a GET with no body.
            if (method == POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (NameValuePair pair : params) {
                    form.add(pair.getName(), pair.getValue() != null ? pair.getValue() : "");
                }
                builder.post(form.build());
            }
            // try-with-resources closes the response, freeing its connection, on every path.
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    Log.i("HttpHandler", url + ": HTTP " + response.code());
                    return null;
                }
                return response.body().string();
            }
        } catch (Exception e) {
            Log.i("HttpHandler", url + ": " + e);
            return null;
        }
    }
}
