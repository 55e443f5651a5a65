// Replacement for Instacapture 2.x's com.tarek360.instacapture.Instacapture (not on any registry):
// draws the activity's window decor view tree into a Bitmap on the main thread and hands it to the
// listener. GL surfaces are not read back, so their area comes out empty.
package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

public final class Instacapture {
    public static final Instacapture INSTANCE = new Instacapture();

    private Instacapture() {
    }

    public void capture(final Activity activity, final SimpleScreenCapturingListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onCaptureComplete(bitmap);
        });
    }
}
