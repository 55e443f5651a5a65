package activities;

import android.app.Activity;

/**
 * Global handle to the running GameActivity, set in its onCreate.
 */
public class Static {
    public static Activity activity;
}
