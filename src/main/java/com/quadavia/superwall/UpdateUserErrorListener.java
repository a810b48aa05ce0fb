/*
 * On a failed profile update request, shows a connection error dialog on the profile screen and
 * then reports failure through the caller's callback, so a network error always ends in onFailure.
 */
package com.quadavia.superwall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.DialogUtils;

public final class UpdateUserErrorListener implements Response.ErrorListener {
    public final ProfileActivity activity;
    public final LoginService.ActionCallback callback;

    public UpdateUserErrorListener(ProfileActivity activity, LoginService.ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DialogUtils.showConnectionError(activity);
        callback.onFailure();
    }
}
