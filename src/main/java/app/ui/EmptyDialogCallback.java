package app.ui;

import com.afollestad.materialdialogs.MaterialDialog;

public final class EmptyDialogCallback implements MaterialDialog.b_2 {
}
