package com.quadavia.superwall;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.DialogUtils;

public final class LoginResponseListener implements Response.Listener<String> {
    public final SplashScreenActivity activity;
    public final String password;
    public final LoginService.LoginCallback callback;

    public LoginResponseListener(SplashScreenActivity activity, String password, LoginService.LoginCallback callback) {
        this.activity = activity;
        this.password = password;
        this.callback = callback;
    }

    // Stores the session and the token, then hands them to the callback; a refusal shows the
    // backend's error.
    @Override
    public final void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                String token = obj.getString("token");
                LoginService user = new LoginService(obj.getJSONObject("user"));
                LoginService.saveSession(activity, user.email, password, user.id);
                LoginService.setUserToken(activity, token);
                callback.onLoggedIn(token, user.id);
            } else {
                DialogUtils.showError(activity, obj.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
