package app.ui;

import app.share.BitmapSaveTask;

import com.quadavia.superwall.CategoryFragment2;

public final class RefreshCallback implements BitmapSaveTask.OnSavedListener {
    public final CategoryFragment2 fragment;

    public RefreshCallback(final CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSaved() {
        fragment.refresh();
    }
}
