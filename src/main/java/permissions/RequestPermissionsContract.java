package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import collections.CompactArrayMap;
import collections.CompactMap;

import compat.PermissionChecks;

public final class RequestPermissionsContract extends ResultContract {
  @Override
  public final Intent createIntent(Object input) {
    String[] permissions = (String[]) input;
    return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
        .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
  }

  @Override
  public final ResultContract.ImmediateResult checkPermissions(Context context, Object input) {
    String[] permissions = (String[]) input;
    if (permissions == null || permissions.length == 0) {
      return new ResultContract.ImmediateResult<>(Collections.emptyMap());
    }
    boolean allGranted = true;
    CompactMap<String, Boolean> statusMap = new CompactArrayMap<>();
    for (String permission : permissions) {
      boolean isGranted = PermissionChecks.checkPermission(context, permission)
          == PackageManager.PERMISSION_GRANTED;
      statusMap.put(permission, isGranted);
      if (!isGranted) {
        allGranted = false;
      }
    }
    return allGranted ? new ResultContract.ImmediateResult<>(statusMap) : null;
  }

  @Override
  public final Object parseResult(int resultCode, Intent intent) {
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
    for (int i = 0, size = permissions.length; i < size; i++) {
      result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
    }
    return result;
  }
}
