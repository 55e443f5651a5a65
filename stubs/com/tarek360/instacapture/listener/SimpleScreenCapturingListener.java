// Stand-in for Instacapture 2.x's SimpleScreenCapturingListener (not on any registry): callers
// override onCaptureComplete to receive the captured screen.
package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

public class SimpleScreenCapturingListener {

    public void onCaptureComplete(Bitmap bitmap) {
    }
}
