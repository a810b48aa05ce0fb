/*
 * Any failed wallpaper upload shows the generic connection-error dialog on the fragment's
 * activity; the error itself is not inspected.
 */
package ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quadavia.superwall.AddWallpaperFragment;

import app.ui.DialogUtils;

public final class UploadErrorListener implements Response.ErrorListener {

    public final AddWallpaperFragment fragment;

    public UploadErrorListener(AddWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DialogUtils.showConnectionError(fragment.getActivity());
    }
}
