/*
 * Text change listener for the rich-text editor; its callback ignores the new text.
 */
package com.quadavia.superwall;

import jp.wasabeef.richeditor.RichEditor;

public final class TextChangeListener implements RichEditor.OnTextChangeListener {

    public TextChangeListener() {

    }

    @Override
    public void onTextChange(String text) {
    }
}
