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
    public final void onResponse(Object obj) {
        try {
            JSONObject jSONObject = new JSONObject((String) obj);
            if (jSONObject.getBoolean("success")) {
                if (jSONObject.getBoolean("hasreview")) {
                    Review.ReviewLoadCallback loadCallback = this.callback;
                    try {
                        Review review = new Review(new JSONObject((String) obj));
                        ReviewDialogFragment reviewDialog = (ReviewDialogFragment) loadCallback;
                        if (review.written) {
                            reviewDialog.owner.reviewTextView.setText(review.text);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                DialogUtils.showError(this.activity, jSONObject.getString("error"));
            }
        }
        catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
