// Stand-in for the Facebook SDK's FacebookActivity, the log-in screen (not rebuilt): it accepts the
// log-in at once, with RESULT_OK, and closes.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No log-in UI; always RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
