package com.quadavia.superwall;

import android.util.Log;

import java.util.List;

public final class PageLoadCallback implements WallpaperLoader.WallpapersCallback
{
    public final SearchFragment fragment;
    
    public PageLoadCallback(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure() {
        this.fragment.refreshLayout.setRefreshing(false);
    }
    
    @Override
    public void onLoaded(final List<WallpaperLoader> list, final boolean fromCache) {
        final StringBuilder sb = android.support.v4.media.b_2.g("loadMore: ");
        sb.append(list.size());
        Log.e("DOWNLOAD", sb.toString());
        this.fragment.refreshLayout.setRefreshing(false);
        this.fragment.adapter.items.addAll(list);
        final SearchFragment fragment = this.fragment;
        fragment.recyclerView.n0(fragment.adapter);
    }
}
