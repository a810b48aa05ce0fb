package com.quadavia.superwall;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Gives the review submit view back to the user after a failed submission.
 */
public final class RetryHandler implements Review.ReviewRetryCallback {
    public final TextView submitView;
    public final SingleWallpaperFragment fragment;

    public RetryHandler(TextView submitView, SingleWallpaperFragment fragment) {
        this.submitView = submitView;
        this.fragment = fragment;
    }

    @Override
    public final void retry() {
        submitView.setEnabled(true);
        submitView.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.accent));
    }
}
