package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Falls back to the cached answer for the url when the wallpaper list request fails.
 */
public final class WallpapersErrorListener implements Response.ErrorListener {

    public final Wallpaper loader;
    public final FragmentActivity activity;
    public final String url;

    public WallpapersErrorListener(Wallpaper loader, FragmentActivity activity, String url) {
        this.loader = loader;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        loader.loadCachedWallpapers(activity, url, loader.callback);
    }
}
