// Stand-in for Crashlytics' Crashlytics kit (not rebuilt): crashes are not reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
