/*
 * Save listener that refreshes the given SingleWallpaperFragment each time a BitmapSaveTask
 * reports the bitmap saved.
 */
package app.ui;

import app.share.BitmapSaveTask;

import com.quadavia.superwall.SingleWallpaperFragment;

public final class RefreshCallback implements BitmapSaveTask.OnSavedListener {
    public final SingleWallpaperFragment fragment;

    public RefreshCallback(final SingleWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSaved() {
        fragment.refresh();
    }
}
