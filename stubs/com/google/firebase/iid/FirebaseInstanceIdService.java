// Stand-in for Firebase's (old) FirebaseInstanceIdService (not rebuilt): the token never changes, so
// onTokenRefresh is never called by this stand-in.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
