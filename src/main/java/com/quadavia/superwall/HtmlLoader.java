/*
 * Fetches a backend page by name with a Volley GET and passes the raw response string to the
 * callback unchanged. A failed request goes to ErrorLogListener, and the callback is not called.
 */
package com.quadavia.superwall;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.ui.ErrorLogListener;

/**
 * Loads a page of the backend (api/page/{name}) as HTML.
 */
public final class HtmlLoader {

    public static void load(Context context, String page, final Callback callback) {
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new StringRequest(Request.Method.GET, "http://backend.example/" + "api/page/" + page, new Response.Listener<String>() {
            @Override
            public final void onResponse(String html) {
                callback.onLoaded(html);
            }
        }, new ErrorLogListener()));
    }

    public interface Callback {
        void onLoaded(String html);
    }
}
