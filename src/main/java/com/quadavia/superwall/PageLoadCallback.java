/*
 * Appends each loaded page of wallpapers to a SearchFragment's adapter, and stops its refresh
 * indicator on both success and failure.
 */
package com.quadavia.superwall;

import android.util.Log;

import java.util.List;

public final class PageLoadCallback implements Wallpaper.WallpapersCallback
{
    public final SearchFragment fragment;
    
    public PageLoadCallback(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure() {
        this.fragment.swipeRefresh.setRefreshing(false);
    }
    
    @Override
    public void onLoaded(final List<Wallpaper> list, final boolean fromCache) {
        Log.e("DOWNLOAD", "loadMore: " + list.size());
        this.fragment.swipeRefresh.setRefreshing(false);
        // Items are appended rather than replaced, so earlier pages stay; setting the adapter
        // again makes the list redraw with the new items.
        this.fragment.adapter.items.addAll(list);
        this.fragment.recyclerView.setAdapter(this.fragment.adapter);
    }
}
