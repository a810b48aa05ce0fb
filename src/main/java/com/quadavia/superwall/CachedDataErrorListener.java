package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.PrintStream;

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
        this.key = url;
        this.activity = activity;
    }

    // Falls back to the cached response when the request fails.
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String load = this.cache.get(this.key);
        if (load != null) {
            PrintStream printStream = System.out;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("loading cached data: ");
            stringBuilder.append(load);
            printStream.println(stringBuilder.toString());
            this.loader.parseWallpaper(this.activity, load, this.loader.loadCallback);
            return;
        }
        DialogUtils.showRetryDialog(this.activity);
    }
}
