/*
 * Opens the link dialog for the wallpaper form's editor. onClick fills an InputDialog in mode 2
 * with a localized title, message, title hint and url hint, then attaches an InsertLinkCallback
 * holding this listener and shows the dialog. The callback later reaches the editor through this
 * listener's fragment field.
 */
package com.quadavia.superwall;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import share.InputDialog;

public final class InsertLinkListener implements View.OnClickListener {
    public final AddWallpaperFragment fragment;

    @Override
    public void onClick(View v)
    {
        InputDialog linkDialog = new InputDialog();
        String title = fragment.getString(R.string.html_editor_insert_link_title);
        String description = fragment.getString(R.string.html_editor_insert_link_description);
        String titleHint = fragment.getString(R.string.html_editor_insert_link_title_hint);
        String urlHint = fragment.getString(R.string.html_editor_insert_link_url_hint);
        String accept = fragment.getString(R.string.Alert_accept);
        String cancel = fragment.getString(R.string.Alert_cancel);
        // The fragment must be attached when clicked, because its activity supplies both the
        // dialog's context and the fragment manager used to show it.
        FragmentActivity activity = fragment.getActivity();
        linkDialog.title = title;
        linkDialog.activity = activity;
        linkDialog.message = description;
        linkDialog.hint = titleHint;
        linkDialog.urlHint = urlHint;
        linkDialog.mode = 2;
        linkDialog.positiveText = accept;
        linkDialog.negativeText = cancel;
        InsertLinkCallback linkCallback = new InsertLinkCallback(this);
        synchronized (linkDialog) {
            linkDialog.linkCallback = linkCallback;
        }
        linkDialog.show(fragment.getActivity().getSupportFragmentManager(), fragment.getString(R.string.html_editor_insert_link_title));
    }

    public InsertLinkListener(AddWallpaperFragment fragment) {
        this.fragment = fragment;
    }
}
