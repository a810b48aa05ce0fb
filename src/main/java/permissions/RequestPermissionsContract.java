/*
 * Activity result contract for requesting several runtime permissions at once: the input is a
 * String array and the output maps each permission to whether it was granted. getSynchronousResult
 * lets the launcher skip the request when every permission is already held. Otherwise createIntent
 * builds the request intent, and parseResult turns the returned arrays into the map.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.ArrayMap;

import androidx.core.content.ContextCompat;

public final class RequestPermissionsContract extends ActivityResultContract<Object, Object> {
  @Override
  public final Intent createIntent(Context context, Object input) {
    String[] permissions = (String[]) input;
    return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
        .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
  }

  @Override
  public final ActivityResultContract.SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
    String[] permissions = (String[]) input;
    // A null or empty array returns an empty map at once, with no request made.
    if (permissions == null || permissions.length == 0) {
      return new ActivityResultContract.SynchronousResult<>(Collections.emptyMap());
    }
    boolean allGranted = true;
    Map<String, Boolean> statusMap = new ArrayMap<>();
    for (String permission : permissions) {
      boolean isGranted = ContextCompat.checkSelfPermission(context, permission)
          == PackageManager.PERMISSION_GRANTED;
      statusMap.put(permission, isGranted);
      if (!isGranted) {
        allGranted = false;
      }
    }
    // Null means at least one permission is missing, so the request goes ahead. For example, with
    // two permissions and one denied the result is null; with both granted it is {a=true, b=true}.
    return allGranted ? new ActivityResultContract.SynchronousResult<>(statusMap) : null;
  }

  @Override
  public final Object parseResult(int resultCode, Intent intent) {
    // A result other than OK, an absent intent, or missing arrays each yield an empty map rather
    // than an error.
    if (resultCode != Activity.RESULT_OK) {
      return Collections.emptyMap();
    }
    if (intent == null) {
      return Collections.emptyMap();
    }

    String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
    if (grantResults == null || permissions == null) {
      return Collections.emptyMap();
    }
    Map<String, Boolean> result = new HashMap<>();
    // Indexes grantResults by the same position as permissions, so the two arrays must line up.
    for (int i = 0, size = permissions.length; i < size; i++) {
      result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
    }
    return result;
  }
}
