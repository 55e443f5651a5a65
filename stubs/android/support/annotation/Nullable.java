// Stand-in for support-annotations' android.support.annotation.Nullable (not on any registry): a
// marker with no effect at run time.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
