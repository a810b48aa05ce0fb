/*
 * Dialog button handler that asks the system for the image storage permission on behalf of the
 * fragment's activity. The result comes back to that activity's permission-result callback with
 * the code built here.
 */
package app.ui;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quadavia.superwall.SingleWallpaperFragment;

public final class StoragePermissionCallback implements MaterialDialog.SingleButtonCallback {
    public final SingleWallpaperFragment fragment;

    public StoragePermissionCallback(final SingleWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final MaterialDialog dialog, final DialogAction which) {
        // API 33 and newer ask for the media-images permission, older versions for external
        // storage write. The request code is the item id plus 254, so item 10 gives 264.
        String writeStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // the request code is derived from the current item's id
        ActivityCompat.requestPermissions(
                fragment.getActivity(),
                new String[] { writeStorage },
                fragment.item.id + 254
        );
    }
}
