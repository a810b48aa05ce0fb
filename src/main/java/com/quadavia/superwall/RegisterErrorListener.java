/*
 * Shows the connection error dialog on the registration screen for any failed registration
 * request, whatever the error was.
 */
package com.quadavia.superwall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.DialogUtils;

public final class RegisterErrorListener implements Response.ErrorListener {
    public final RegisterActivity activity;

    public RegisterErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DialogUtils.showConnectionError(activity);
    }
}
