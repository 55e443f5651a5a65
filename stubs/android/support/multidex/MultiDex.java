// Stand-in for the multidex support library's android.support.multidex.MultiDex (not on any
// registry): the app is built as one dex, so there are no secondary dex files to load.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Empty here; the library's install loads secondary dex files below Android 5.
     */
    public static void install(Context context) {
    }
}
