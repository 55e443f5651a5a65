// Stand-in for Fabric's Fabric (not rebuilt): the kits are not started; nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
