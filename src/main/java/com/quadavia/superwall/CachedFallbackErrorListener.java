/*
 * Recovers from a failed Volley request by reusing the last response body cached for the same URL.
 * If ResponseCache has text stored under url, that text goes to ColorParser.parse with the
 * listener, as if the request had succeeded. Otherwise a retry dialog is shown on the host
 * activity.
 */
package com.quadavia.superwall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.fragment.app.FragmentActivity;

import storage.ResponseCache;
import app.ui.DialogUtils;

public final class CachedFallbackErrorListener implements Response.ErrorListener
{
    public final ResponseCache cache;
    public final String url;
    public final ColorParser.ParseListener listener;
    public final FragmentActivity host;

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        String out = cache.get(url);

        // A null lookup means nothing was ever cached under this exact URL string, so the user is
        // offered a retry instead of a parse.
        if(out != null)
        {
            ColorParser.parse(out, listener);
        }
        else
        {
            DialogUtils.showRetryDialog(host);
        }
    }

    public CachedFallbackErrorListener(ResponseCache cache, String url, ColorParser.ParseListener listener, FragmentActivity host)
    {
        this.cache = cache;
        this.url = url;
        this.listener = listener;
        this.host = host;
    }
}
