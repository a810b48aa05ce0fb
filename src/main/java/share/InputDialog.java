package share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.DialogUtils;

/**
 * A dialog with a title, a message and, by mode, no input (0), one input (1: an image URL) or two
 * inputs (2: a link title and a link URL). The accept button hands the entered text to
 * inputCallback (modes 0 and 1) or linkCallback (mode 2).
 */
public final class InputDialog extends DialogFragment {

    public String title;
    public String message;
    public String hint;
    public String urlHint;
    public String positiveText;
    public String negativeText;
    public FragmentActivity activity;
    public int mode;
    public InputCallback inputCallback;
    public LinkCallback linkCallback;
    public EditText input;
    public EditText urlInput;

    public interface InputCallback {
        void onSelected(String value);
    }

    public interface LinkCallback {
        void onLink(String title, String url);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);

        if (mode == 1 || mode == 2) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = DialogUtils.dpToPx(activity, 20);
            layout.setPadding(padding, 0, padding, 0);

            input = new EditText(activity);
            input.setHint(hint);
            input.setSingleLine(true);
            layout.addView(input);

            if (mode == 2) {
                urlInput = new EditText(activity);
                urlInput.setHint(urlHint);
                urlInput.setSingleLine(true);
                layout.addView(urlInput);
            }
            builder.setView(layout);
        }

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callbacks are set by the caller after show(), so they are read only now.
                synchronized (InputDialog.this) {
                    if (mode == 0) {
                        inputCallback.onSelected("");
                    } else if (mode == 1) {
                        inputCallback.onSelected(input.getText().toString());
                    } else {
                        linkCallback.onLink(input.getText().toString(), urlInput.getText().toString());
                    }
                }
            }
        });
        builder.setNegativeButton(negativeText, null);
        return builder.create();
    }
}
