/*
 * Inserts a link into the fragment's editor with the url before the title: onLink("Docs", "x")
 * calls insertLink("x", "Docs").
 */
package com.quadavia.superwall;

import share.InputDialog;

public final class InsertLinkCallback implements InputDialog.LinkCallback {

    public final InsertLinkListener listener;

    public InsertLinkCallback(InsertLinkListener listener) {

        this.listener = listener;
    }

    @Override
    public void onLink(String title, String url) {
        listener.fragment.editor.insertLink(url, title);
    }

}
