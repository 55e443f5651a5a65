// Stand-in for the Facebook SDK's CallbackManager (not rebuilt): routes the log-in screen's activity
// result to the registered log-in callback (see com.facebook.internal.CallbackManagerImpl).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
