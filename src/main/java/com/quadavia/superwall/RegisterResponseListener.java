package com.quadavia.superwall;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.DialogUtils;

public final class RegisterResponseListener implements Response.Listener<String> {
    public final RegisterActivity activity;
    public final String email;
    public final String password;
    public final LoginService.LoginCallback callback;

    public RegisterResponseListener(RegisterActivity activity, String email, String password, LoginService.LoginCallback callback) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    // The new user is logged in at once: the session and the token are stored as after a login.
    @Override
    public final void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                String token = obj.getString("token");
                LoginService user = new LoginService(obj.getJSONObject("user"));
                LoginService.saveSession(activity, email, password, user.id);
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
