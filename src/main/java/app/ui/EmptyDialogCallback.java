/*
 * Input callback for a MaterialDialog that ignores whatever text is entered.
 */
package app.ui;

import com.afollestad.materialdialogs.MaterialDialog;

public final class EmptyDialogCallback implements MaterialDialog.InputCallback {
    @Override
    public final void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
