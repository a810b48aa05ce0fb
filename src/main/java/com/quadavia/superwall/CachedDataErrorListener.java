/*
 * Handles a failed Volley request by looking up the request URL in the response cache. A cached
 * body is parsed through the loader's parseWallpaper with the loader's own loadCallback; otherwise
 * a retry dialog is shown.
 */
package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.DialogUtils;

import storage.ResponseCache;

public final class CachedDataErrorListener implements Response.ErrorListener {
    public final FragmentActivity activity;
    public final String key;
    public final ResponseCache cache;
    public final Wallpaper loader;

    public CachedDataErrorListener(Wallpaper loader, ResponseCache cache, String url, FragmentActivity activity) {
        this.loader = loader;
        this.cache = cache;
        // The URL doubles as the cache key read back on error.
        this.key = url;
        this.activity = activity;
    }

    // Falls back to the cached response when the request fails.
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String load = this.cache.get(this.key);
        if (load != null) {
            System.out.println("loading cached data: " + load);
            this.loader.parseWallpaper(this.activity, load, this.loader.loadCallback);
            return;
        }
        // Reached only when nothing is cached under the key.
        DialogUtils.showRetryDialog(this.activity);
    }
}
