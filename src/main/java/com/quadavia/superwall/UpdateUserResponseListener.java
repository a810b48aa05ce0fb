/*
 * Reads the server's answer to a profile update and ends every path in onSuccess or onFailure. The
 * answer must be a JSON object with a boolean "success" and, when that is false, an "error" text
 * to show.
 */
package com.quadavia.superwall;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.DialogUtils;

public final class UpdateUserResponseListener implements Response.Listener<String> {
    public final LoginService.ActionCallback callback;
    public final ProfileActivity activity;

    public UpdateUserResponseListener(LoginService.ActionCallback callback, ProfileActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                callback.onSuccess();
            } else {
                // If "error" is missing, getString throws before the dialog appears, so the catch
                // below reports failure with no dialog.
                DialogUtils.showError(activity, obj.getString("error"));
                callback.onFailure();
            }
        } catch (JSONException e) {
            // An answer that is not JSON, or that lacks "success", ends here and fails without a
            // dialog.
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
