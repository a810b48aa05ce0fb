/*
 * Forwards a Volley string response to LoginService.handleLoginAnswer, together with the password
 * the user typed so it can be stored with the session. The activity field is also what
 * LoginService.login reads to show the connection error.
 */
package com.quadavia.superwall;

import com.android.volley.Response;

public final class LoginResponseListener implements Response.Listener<String> {
    public final SplashScreenActivity activity;
    public final String password;
    public final LoginService.LoginCallback callback;

    public LoginResponseListener(SplashScreenActivity activity, String password, LoginService.LoginCallback callback) {
        this.activity = activity;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        LoginService.handleLoginAnswer(activity, response, password, callback);
    }
}
