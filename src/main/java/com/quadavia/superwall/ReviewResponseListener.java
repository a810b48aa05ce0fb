/*
 * Parses a review lookup reply as JSON. When "success" and "hasreview" are both true, it builds a
 * Review and shows its text in the owner's review view if the review is marked written. When
 * "success" is false, it shows the server's "error" message.
 */
package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;

import app.ui.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewResponseListener implements Response.Listener {
    public final FragmentActivity activity;
    public final Review.ReviewLoadCallback callback;

    public ReviewResponseListener(FragmentActivity activity, Review.ReviewLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        try {
            // The response must be a String holding a JSON object. Any JSONException, including a
            // missing "success" or "hasreview" key, is printed and the reply is otherwise ignored.
            JSONObject json = new JSONObject((String) response);
            if (json.getBoolean("success")) {
                if (json.getBoolean("hasreview")) {
                    Review.ReviewLoadCallback loadCallback = this.callback;
                    try {
                        Review review = new Review(new JSONObject((String) response));
                        // The callback is cast to OwnReviewCallback, so any other
                        // ReviewLoadCallback implementation throws ClassCastException here.
                        OwnReviewCallback ownReview = (OwnReviewCallback) loadCallback;
                        if (review.written) {
                            ownReview.owner.reviewTextView.setText(review.text);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                DialogUtils.showError(this.activity, json.getString("error"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
