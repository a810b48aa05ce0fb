package app.ui;

import android.Manifest;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quadavia.superwall.CategoryFragment2;

public final class StoragePermissionCallback implements MaterialDialog.c_2 {
    public final CategoryFragment2 fragment;

    public StoragePermissionCallback(final CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(final MaterialDialog dialog) {
        String writeStorage = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // the request code is derived from the current item's id
        y.a_2.b(
                fragment.getActivity(),
                new String[] { writeStorage },
                fragment.item.id + 254
        );
    }
}
