// Stand-in for the RateBolt rating prompt card: the library cannot be had here. A plain card asking to rate the app.
package com.neurondigital.ratebolt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RateView extends LinearLayout {
    public RateView(Context context) {
        super(context);
        addPrompt(context);
    }

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPrompt(context);
    }

    private void addPrompt(Context context) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView prompt = new TextView(context);
        prompt.setText("Enjoying the app? Please rate it.");
        prompt.setGravity(Gravity.CENTER);
        prompt.setPadding(padding, padding, padding, padding);
        addView(prompt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
