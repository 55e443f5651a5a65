/*
 * Collects the package name of each package that the PackageManager reports as installed, in the
 * order it returns them, passing no flags for extra details.
 */
package activities.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class GetPackages {

    /**
     * Package names of the installed apps.
     */
    public static List<String> getAll(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
