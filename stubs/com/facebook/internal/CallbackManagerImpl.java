// Stand-in for the Facebook SDK's internal CallbackManagerImpl (not rebuilt): for the log-in request
// code, RESULT_OK logs in a local test profile and calls onSuccess; any other result calls onCancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            AccessToken.setCurrentAccessToken(new AccessToken());
            Profile.setCurrentProfile(new Profile("1000000000000001", "Test Player"));
            loginCallback.onSuccess(new LoginResult());
        } else {
            // Never onError, which the SDK uses for failed log-ins.
            loginCallback.onCancel();
        }
        return true;
    }
}
