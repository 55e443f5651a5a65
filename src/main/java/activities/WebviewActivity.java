package activities;

import activities.Interface.ICallEvent;
import activities.util.CallAPIEvent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fruitslice.slicefruit2211.R;

import ixvinex.game.PrefferHelper;

/**
 * The page of an event (extras from EventAdapter: id, status, url, ...). Opening it marks the event
 * read (PrefferHelper "read_<id>", one less in "count_not_read"); a happening event (status 1) is
 * joined through event.php.
 */
public class WebviewActivity extends Activity implements ICallEvent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The id is 0 when the extra is missing, so such a page reads and marks "read_0".
        int id = getIntent().getIntExtra("id", 0);

        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps tapped links inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));

        Context ctx = getApplicationContext();
        // The read flag means reopening an event never lowers the count again, and the count never
        // goes below zero.
        if (!PrefferHelper.getPreffer(ctx, "read_" + id, false)) {
            PrefferHelper.putPreffer(ctx, "read_" + id, true);
            int count = PrefferHelper.getPreffer(ctx, "count_not_read", 0);
            if (count > 0) PrefferHelper.putPreffer(ctx, "count_not_read", count - 1);
        }

        // The status is -1 when missing, so only an explicit status 1 joins.
        if (getIntent().getIntExtra("status", -1) == 1) {
            new CallAPIEvent(this, this, id, 1).execute();
        }
    }

    /**
     * The server's answer to the join.
     */
    @Override
    public void onJoin(String answer) {
        Toast.makeText(this, answer, Toast.LENGTH_LONG).show();
    }
}
