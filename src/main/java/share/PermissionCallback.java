package share;

import androidx.core.app.ActivityCompat;

/**
 * Accepting the permission explanation asks for the storage read permission; the answer comes
 * back with request code 51.
 */
public final class PermissionCallback implements InputDialog.InputCallback {

    public final ImagePicker picker;

    public PermissionCallback(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onSelected(String value) {
        ActivityCompat.requestPermissions(picker.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 51);
    }
}
