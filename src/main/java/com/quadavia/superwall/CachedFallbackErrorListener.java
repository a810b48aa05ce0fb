package com.quadavia.superwall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.fragment.app.o_2;

import storage.ResponseCache;
import util.NetworkUtils;

public final class CachedFallbackErrorListener implements Response.ErrorListener
{
    public final ResponseCache cache;
    public final String url;
    public final CategoryParser.ParseListener listener;
    public final o_2 host;

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        String out = cache.get(url);

        if(out != null)
        {
            CategoryParser.parse(out, listener);
        }
        else
        {
            NetworkUtils.handleFailure(host);
        }
    }

    public CachedFallbackErrorListener(ResponseCache cache, String url, CategoryParser.ParseListener listener, o_2 host)
    {
        this.cache = cache;
        this.url = url;
        this.listener = listener;
        this.host = host;
    }
}
