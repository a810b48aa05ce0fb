package res;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookups for the app's colour resources.
 */
public final class ResourceColors {
    /**
     * Shared lock object; callers read it before a lookup.
     */
    public static final Object lock = new Object();

    public static final class ColorResolver {
        public static int getColor(final Context context, final int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }
    }
}
