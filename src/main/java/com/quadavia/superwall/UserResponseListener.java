/*
 * Success half of a user request: it keeps the raw answer and hands the callback a LoginService
 * built from the answer's "user" object.
 */
package com.quadavia.superwall;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import storage.ResponseCache;

public final class UserResponseListener implements Response.Listener<String> {
    public final ResponseCache cache;
    public final String url;
    public final LoginService.UserCallback callback;

    public UserResponseListener(ResponseCache cache, String url, LoginService.UserCallback callback) {
        this.cache = cache;
        this.url = url;
        this.callback = callback;
    }

    // The answer is cached under its url, so UserErrorListener can fall back to it.
    @Override
    public final void onResponse(String response) {
        // The put comes before the parse, so the cache keeps the text even when it has no "user"
        // object. In that case the JSONException is only printed and onUserLoaded is not called.
        cache.put(url, response);
        try {
            callback.onUserLoaded(new LoginService(new JSONObject(response).getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
