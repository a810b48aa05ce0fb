/*
 * On any request error, shows a retry dialog on the activity and then calls the review retry
 * callback, in that order.
 */
package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.DialogUtils;

public final class FailureErrorListener implements Response.ErrorListener {
    public final FragmentActivity activity;
    public final Review.ReviewRetryCallback retryHandler;

    public FailureErrorListener(FragmentActivity activity, Review.ReviewRetryCallback retryCallback) {
        this.activity = activity;
        this.retryHandler = retryCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        DialogUtils.showRetryDialog(this.activity);
        // Runs after the dialog is shown, whatever kind of error arrived.
        this.retryHandler.retry();
    }
}
