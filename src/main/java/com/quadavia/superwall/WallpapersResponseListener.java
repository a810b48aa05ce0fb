/*
 * Success half of the wallpaper list request started by Wallpaper.fetchWallpapers. On failure,
 * WallpapersErrorListener takes over instead.
 */
package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;

import storage.ResponseCache;

/**
 * Stores the wallpaper list answer under its url, then hands it to the loader's callback.
 */
public final class WallpapersResponseListener implements Response.Listener<String> {

    public final Wallpaper loader;
    public final ResponseCache cache;
    public final String url;
    public final FragmentActivity activity;

    public WallpapersResponseListener(Wallpaper loader, ResponseCache cache, String url, FragmentActivity activity) {
        this.loader = loader;
        this.cache = cache;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // The text is stored even if it is not a valid array, in which case parseWallpapers
        // reports onFailure.
        cache.put(url, response);
        // loader.callback is read now, so it is whichever callback the loader's latest
        // fetchWallpapers set. fromCache false marks the list as fresh.
        Wallpaper.parseWallpapers(activity, response, loader.callback, false);
    }
}
