package com.quadavia.superwall;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

public final class PlaceSearchRequest extends StringRequest {
    public final String text;
    public final int placeId;

    public PlaceSearchRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String text, int placeId) {
        super(1, url, listener, errorListener);
        this.text = text;
        this.placeId = placeId;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("text", this.text);
        hashMap.put("placeid", this.placeId+"");
        return hashMap;
    }
}
