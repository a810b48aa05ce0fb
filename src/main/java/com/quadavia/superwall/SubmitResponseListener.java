/*
 * Handles the server reply to a review submission. If "success" is true, it re-enables the
 * submitting view in the accent color and notifies the fragment. If "success" is false, it shows
 * the "error" text and calls the retry callback; a reply that cannot be parsed also calls retry.
 */
package com.quadavia.superwall;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;

import app.ui.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitResponseListener implements Response.Listener {
  public final Review.ReviewRetryCallback retryHandler;
  public final FragmentActivity activity;

  public SubmitResponseListener(Review.ReviewRetryCallback retryCallback, FragmentActivity activity) {
    this.retryHandler = retryCallback;
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object result) {
    JSONObject json;
    RetryHandler retryCallback;
    String response = (String) result;
    try {
      System.out.println(response);
      json = new JSONObject(response);
      if (json.getBoolean("success")) {
        // The retry callback is cast to RetryHandler to reach the submit view and the fragment, so
        // only that implementation works on the success path.
        retryCallback = (RetryHandler) this.retryHandler;
        // Restore the accent color and re-enable the view that started the submission.
        retryCallback.submitView.setTextColor(ContextCompat.getColor(retryCallback.fragment.getActivity(), R.color.accent));
        retryCallback.submitView.setEnabled(true);
        retryCallback.fragment.onSubmitSuccess();
      } else {
        DialogUtils.showError(this.activity, json.getString("error"));
        this.retryHandler.retry();
      }
    }
    catch (JSONException exception) {
      this.retryHandler.retry();
    }
  }
}
