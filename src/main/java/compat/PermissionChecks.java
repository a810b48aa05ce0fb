package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission checks; PackageManager.PERMISSION_GRANTED (0) means granted.
 */
public final class PermissionChecks {
    public static int checkPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
