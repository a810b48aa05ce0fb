/*
 * Loads the bookmarked wallpapers and shows them in a three-column vertical grid. onCreateView
 * inflates the layout and binds the refresh layout, the list and the empty view. onActivityCreated
 * caches the activity, sets the title and the layout manager, and hooks swipe-to-refresh to
 * loadBookmarks before calling it once. loadBookmarks turns the saved ids into an "id" query
 * parameter and fetches through the shared Wallpaper loader. Each successful result installs a
 * fresh adapter. With no ids it skips the network and feeds an empty list to the same callback, so
 * the empty view appears.
 */
package com.quadavia.superwall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.share.Bookmarks;
import ui.WallpaperClickListener;
import app.ui.WallpaperGridAdapter;

import com.quadavia.helpers.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows the wallpapers whose ids Bookmarks returns, as a staggered grid that reloads on
 * swipe-to-refresh.
 */
public class BookmarkFragment extends Fragment {
    /**
     * Parent activity
     */
    public FragmentActivity activity;

    /**
     * Recycler view showing the bookmarked wallpapers
     */
    public EmptyRecyclerView recyclerView;
    /**
     * List adapter for wallpapers
     */
    public WallpaperGridAdapter adapter;
    /**
     * List of wallpapers loaded
     */
    public List<Wallpaper> items;
    /**
     * Layout manager for the grid
     */
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Swipe refresh layout for reloading content
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * One Wallpaper instance serves as the fetcher for every loadBookmarks call, including
     * refreshes.
     */
    public Wallpaper loader = new Wallpaper();

    public BookmarkFragment() {
    }


    /**
     * Needs onCreateView to have run, because it touches refreshLayout and recyclerView. It also
     * needs onActivityCreated to have set activity, which the adapter receives.
     */
    public final void loadBookmarks() {
        refreshLayout.setRefreshing(true);
        FragmentActivity currentActivity = getActivity();
        // The callback is built first so that the network branch and the no-ids branch finish
        // through the same code, and the spinner turned on above is cleared in both.
        Wallpaper.WallpapersCallback callback = new Wallpaper.WallpapersCallback() {
            @Override
            public void onLoaded(List<Wallpaper> wallpapers, boolean shouldResultsBeSaved) {
                refreshLayout.setRefreshing(false);
                items = wallpapers;
                // A new adapter is built on every load rather than updating the old one. The click
                // listener holds this fragment.
                adapter = new WallpaperGridAdapter(wallpapers, new WallpaperClickListener(BookmarkFragment.this), activity);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure() {
                // On failure only the spinner stops, so items and the adapter from the previous
                // load stay on screen.
                refreshLayout.setRefreshing(false);

            }
        };
        int[] ids = Bookmarks.getIds(currentActivity);
        if (ids.length > 0) {
            // Bookmarked ids are sent as a JSON array
            JSONArray idArray = new JSONArray();
            // Each id becomes one array element; for example, ids {4, 9} are sent as the string
            // [4,9].
            for (int index = 0; index < ids.length; index++) {
                idArray.put(ids[index]);
            }
            HashMap params = new HashMap<>();
            params.put("id", idArray.toString());
            loader.fetchWallpapers(currentActivity, 0, 100, params, false, callback);
        } else {
            // Called synchronously, so with no bookmarks the grid gets an empty adapter at once
            // and the empty view set in onCreateView shows.
            callback.onLoaded(new ArrayList<>(), false);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before loadBookmarks below, because the success callback passes it to the
        // adapter.
        activity = getActivity();


        getActivity().setTitle(getString(R.string.Bookmark_page_title));

        recyclerView.setHasFixedSize(true);
        // Three staggered columns that scroll vertically.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBookmarks();
            }
        });

        loadBookmarks();

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item already in the menu, so the host's menu is emptied while this fragment
        // is shown.
        menu.clear();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_search layout, which must provide the swipeToRefresh, list and empty
        // ids looked up below.
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.list);

        RelativeLayout emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        recyclerView.setEmptyView(emptyView);


        return rootView;
    }


    /**
     * Results from started activities are ignored here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
