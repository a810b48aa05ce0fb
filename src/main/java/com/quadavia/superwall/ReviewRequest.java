/*
 * Sends a review as a POST whose form body holds the review text and the wallpaper id, the id
 * under the key placeid. The credentials travel in the URL's query instead.
 */
package com.quadavia.superwall;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

public final class ReviewRequest extends StringRequest {
    public final String text;
    public final int wallpaperId;

    public ReviewRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String text, int wallpaperId) {
        super(Method.POST, url, listener, errorListener);
        this.text = text;
        this.wallpaperId = wallpaperId;
    }

    /**
     * Volley form-encodes this map as the request body. The id becomes a decimal string through
     * concatenation, so 42 is sent as "42".
     */
    @Override
    public final Map<String, String> getParams() {
        HashMap params = new HashMap();
        params.put("text", this.text);
        params.put("placeid", this.wallpaperId+"");
        return params;
    }
}
