/*
 * Failure half of a user request, paired with UserResponseListener. It takes the answer that
 * UserResponseListener last cached under the same url and builds a LoginService from its "user"
 * object, so a stored profile still loads offline.
 */
package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.DialogUtils;
import storage.ResponseCache;

public final class UserErrorListener implements Response.ErrorListener {
    public final ResponseCache cache;
    public final String url;
    public final LoginService.UserCallback callback;
    public final FragmentActivity activity;

    public UserErrorListener(ResponseCache cache, String url, LoginService.UserCallback callback, FragmentActivity activity) {
        this.cache = cache;
        this.url = url;
        this.callback = callback;
        this.activity = activity;
    }

    // Falls back to the cached answer when the request fails.
    @Override
    public final void onErrorResponse(VolleyError error) {
        String cached = cache.get(url);
        // Null means this url has never had a successful answer stored, so the user is asked to
        // retry and the callback is not called.
        if (cached != null) {
            try {
                callback.onUserLoaded(new LoginService(new JSONObject(cached).getJSONObject("user")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showRetryDialog(activity);
        }
    }
}
