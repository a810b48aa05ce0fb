/*
 * Fetches the settings object once per addListener call and hands the listener the string stored
 * under its key. Nothing is kept or polled, so each call delivers one value at most. A missing key
 * or bad JSON is logged and the listener is not called, and a network error goes to
 * ErrorLogListener.
 */
package com.quadavia.superwall;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ErrorLogListener;

/**
 * Settings the backend holds for the app (api/settings); each listener gets the value of its key.
 */
public final class RemoteSettings {

    public static void addListener(Context context, final String key, final Listener listener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new StringRequest(Request.Method.GET, "http://backend.example/" + "api/settings", new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                try {
                    listener.onValueChanged(new JSONObject(response).getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorLogListener()));
    }

    public interface Listener {
        void onValueChanged(String value);
    }
}
