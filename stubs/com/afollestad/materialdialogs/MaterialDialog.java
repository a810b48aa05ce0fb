// Stand-in for Material Dialogs' MaterialDialog: the served library is built on the pre-androidx support library,
// whose resources cannot share one resource table with androidx's here. A small dialog built in code: title,
// content, an optional input field and positive / negative buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its whole layout in code in the constructor from the values set on the Builder: a null
 * title, content or button text hides that view, and an input field exists only when an input
 * callback was given. A positive press passes the field's text to the input callback, then calls
 * onPositive, then dismisses; a negative press only dismisses. Unlike the library, this Builder
 * has no autoDismiss and no neutral button, so every button press closes the dialog.
 */
public class MaterialDialog extends Dialog {
    private final Builder builder;
    private final EditText inputEditText;
    private final Button positiveButton;
    private final Button negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView title = new TextView(context);
        title.setTextSize(20);
        showText(title, builder.title);
        root.addView(title);

        TextView content = new TextView(context);
        showText(content, builder.content);
        root.addView(content);

        if (builder.inputCallback != null) {
            inputEditText = new EditText(context);
            inputEditText.setHint(builder.inputHint);
            inputEditText.setText(builder.inputPrefill);
            root.addView(inputEditText);
        } else {
            inputEditText = null;
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        showText(negativeButton, builder.negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        showText(positiveButton, builder.positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick();
            }
        });
        buttons.addView(positiveButton);
        root.addView(buttons);

        setContentView(root);
    }

    private static void showText(TextView view, CharSequence text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private void onPositiveClick() {
        if (builder.inputCallback != null) {
            builder.inputCallback.onInput(this, inputEditText.getText());
        }
        if (builder.onPositive != null) {
            builder.onPositive.onClick(this, DialogAction.POSITIVE);
        }
        dismiss();
    }

    // The input field, or null when the dialog asks for no input.
    public final EditText getInputEditText() {
        return inputEditText;
    }

    // The button of the action, or null for NEUTRAL (this dialog has no neutral button).
    public final Button getActionButton(DialogAction which) {
        switch (which) {
            case POSITIVE:
                return positiveButton;
            case NEGATIVE:
                return negativeButton;
            default:
                return null;
        }
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected InputCallback inputCallback;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            this.positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            this.negativeText = context.getText(negativeRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
