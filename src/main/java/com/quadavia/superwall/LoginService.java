package com.quadavia.superwall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.DialogUtils;

/**
 * The session (email, password, user id and token in the default preferences) and a user as the
 * backend describes it.
 */
public final class LoginService {
    public static String userToken = "";

    public final int id;
    public final String username;
    public final String email;

    public LoginService(JSONObject user) throws JSONException {
        this.id = user.getInt("id");
        this.username = user.getString("username");
        this.email = user.getString("email");
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        userToken = prefs.getString("usertoken", "");
        return prefs.getString("email", "").length() > 0;
    }

    public static void saveSession(Context context, String email, String password, int userId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("email", email).putString("password", password).putInt("user_id", userId).apply();
    }

    /**
     * The stored email, encoded as a URL query value: each caller puts it into a request's query.
     */
    public static String getEmail(Context context) {
        return Uri.encode(PreferenceManager.getDefaultSharedPreferences(context).getString("email", ""));
    }

    /**
     * The stored password, encoded as a URL query value like the email.
     */
    public static String getPassword(Context context) {
        return Uri.encode(PreferenceManager.getDefaultSharedPreferences(context).getString("password", ""));
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(Context context, String token) {
        userToken = token;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("usertoken", token).apply();
    }

    public static void login(Context context, String url, final LoginResponseListener listener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new StringRequest(url, listener, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                DialogUtils.showConnectionError(listener.activity);
            }
        }));
    }

    /**
     * The backend's answer to a login or a registration: the session and the token are stored and
     * handed to the callback; a refusal shows the backend's error.
     */
    public static void handleLoginAnswer(Activity activity, String response, String password, LoginCallback callback) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                String token = obj.getString("token");
                LoginService user = new LoginService(obj.getJSONObject("user"));
                saveSession(activity, user.email, password, user.id);
                setUserToken(activity, token);
                callback.onLoggedIn(token, user.id);
            } else {
                DialogUtils.showError(activity, obj.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }

    public interface UserCallback {
        void onUserLoaded(LoginService user);
    }

    public interface LoginCallback {
        void onLoggedIn(String token, int id);
    }
}
