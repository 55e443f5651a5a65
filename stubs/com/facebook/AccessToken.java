// Stand-in for the Facebook SDK's AccessToken (not rebuilt): a local token that never expires, kept
// in memory for the process.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Always false; the SDK checks the expiry.
     */
    public boolean isExpired() {
        return false;
    }
}
