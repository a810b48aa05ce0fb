/*
 * Handles a successful Volley string response by storing the body under its URL in ResponseCache,
 * then parsing it with ColorParser. The stored copy is what CachedFallbackErrorListener reads when
 * a later request for the same URL fails.
 */
package com.quadavia.superwall;

import com.android.volley.Response;

import storage.ResponseCache;

public final class CachedResponseListener implements Response.Listener
{
    public final ResponseCache cache;
    public final String url;
    public final ColorParser.ParseListener listener;

    @Override
    public final void onResponse(Object response)
    {
        String out = (String) response;
        cache.put(url, out);
        ColorParser.parse(out, listener);
    }

    public CachedResponseListener(ResponseCache cache, String url, ColorParser.ParseListener listener)
    {
        this.cache = cache;
        this.url = url;
        this.listener = listener;
    }
}
