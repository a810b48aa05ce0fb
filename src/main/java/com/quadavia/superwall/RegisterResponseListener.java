package com.quadavia.superwall;

import com.android.volley.Response;

/**
 * The new user is logged in at once, as after a login; the backend's answer names the email.
 */
public final class RegisterResponseListener implements Response.Listener<String> {
    public final RegisterActivity activity;
    public final String password;
    public final LoginService.LoginCallback callback;

    public RegisterResponseListener(RegisterActivity activity, String email, String password, LoginService.LoginCallback callback) {
        this.activity = activity;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        LoginService.handleLoginAnswer(activity, response, password, callback);
    }
}
