/*
 * Filterable wallpaper grid. onCreateView inflates the list and starts loading an interstitial.
 * onActivityCreated turns the arguments into a filters map, sets the title, installs a
 * three-column staggered grid with an endless-scroll listener and runs the first refresh. refresh
 * fetches a first batch with the current filters and rebuilds the adapter through showResults;
 * scrolling adds more through PageLoadCallback, and each search text change updates the "search"
 * filter and refreshes. Item clicks open SingleWallpaperActivity, except that every Nth click
 * shows the interstitial instead when one is loaded.
 */
package com.quadavia.superwall;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.share.EndlessScrollListener;
import app.ui.WallpaperGridAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.quadavia.helpers.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import storage.ResponseCache;

public class SearchFragment extends Fragment {
    public androidx.recyclerview.widget.StaggeredGridLayoutManager layoutManager;
    public EndlessScrollListener scrollListener;
    public SwipeRefreshLayout swipeRefresh;
    public FragmentActivity hostActivity;
    public WallpaperGridAdapter adapter;
    public List<Wallpaper> items;
    /**
     * Raw map of string keys (category, sort, color, author_id, search) to string values, shared
     * by refresh and onLoadMore. Changing it affects the next refresh and every later page fetch.
     */
    public HashMap filters = new HashMap();
    public int categoryId = NO_ID;
    public int colorId = NO_ID;
    public int userId = NO_ID;
    public String colorName = null;

    /**
     * Separate Wallpaper instances issue the first-batch and next-page fetches.
     */
    public Wallpaper refreshLoader = new Wallpaper();
    public Wallpaper moreLoader = new Wallpaper();

    /**
     * Set from the refresh result's loadMoreAvailable and passed into each next-page fetch; it
     * stays false until a first batch arrives.
     */
    public boolean hasMore = false;

    public EmptyRecyclerView recyclerView;

    /**
     * Null until a load succeeds, and the click handler opens the wallpaper instead while it is
     * null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Counts item clicks since the last ad attempt and is reset to 0 whenever it reaches the
     * threshold.
     */
    public int adClickCount = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
    }

    /**
     * 0 doubles as "no filter", so an id of 0 can't be used as a real filter value.
     */
    public static final int NO_ID = 0;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_search, container, false);

        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        RelativeLayout empty = (RelativeLayout) rootView.findViewById(R.id.empty);
        recyclerView.setEmptyView(empty);

        // Starting the load here lets an ad be ready before the first item click.
        loadInterstitialAd();

        return rootView;
    }

    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getActivity(), getActivity().getResources().getString(R.string.interstitial_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure, another load is requested at once.
                loadInterstitialAd();
            }
        });
    }

    public final void refresh() {
        // Clearing hasMore keeps a next-page fetch from using a stale value while the new first
        // batch loads.
        hasMore = false;
        swipeRefresh.setRefreshing(true);

        // Asks for the first batch with 0, 15 and false. On failure the grid is rebuilt with an
        // empty list.
        refreshLoader.fetchWallpapers(getActivity(), 0, 15, filters, false, new Wallpaper.WallpapersCallback() {
            @Override
            public void onLoaded(List<Wallpaper> wallpapers, boolean loadMoreAvailable) {
                Log.e("DOWNLOAD", "refresh: " + wallpapers.size());
                swipeRefresh.setRefreshing(false);
                showResults(wallpapers);
                // hasMore is set only after showResults, so the reset scroll listener is already
                // working on the new list.
                hasMore = loadMoreAvailable;

            }

            @Override
            public void onFailure() {
                swipeRefresh.setRefreshing(false);
                showResults(new ArrayList<Wallpaper>());
            }
        });

        // With no category, color or user filter, the title falls back to the app name.
        if (colorId == NO_ID && categoryId == NO_ID && userId == NO_ID) {
            setActivityTitle(getString(R.string.app_name));
        }
    }

    public final void setActivityTitle(String categoryName) {
        // Titles are set only when the host is SearchActivity; any other host keeps its own title.
        if (!(getActivity() instanceof SearchActivity)) {
            return;
        }

        if (getActivity() != null) {
            getActivity().setTitle(categoryName);
        }
    }

    /**
     * Replaces the whole list and adapter instead of appending, then resets the scroll listener's
     * counters so endless loading starts over for the new list. scrollListener must already exist,
     * which onActivityCreated ensures before its first refresh.
     */
    public final void showResults(List<Wallpaper> list) {
        items = list;
        adapter = new WallpaperGridAdapter(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("test-->>", "test point here");
                // Every few clicks an interstitial is shown instead of opening the wallpaper
                if (++adClickCount >= getResources().getInteger(R.integer.ad_shows_after_X_clicks)) {
                    adClickCount = 0;
                    if (interstitialAd != null) {


                        // The ad takes the place of opening the wallpaper for this click. The
                        // callback set right after requests a new ad once this one is dismissed or
                        // fails to show.
                        interstitialAd.show(getActivity());
                        Log.e("initAppStatus-->>", "show");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                super.onAdFailedToShowFullScreenContent(error);
                                loadInterstitialAd();
                            }
                        });
                    } else {
                        Intent i = new Intent(hostActivity, SingleWallpaperActivity.class);
                        // The adapter position is converted with toContentIndex before indexing
                        // items, so it is not used as a list index directly.
                        i.putExtra("item_key", items.get(WallpaperGridAdapter.toContentIndex(position, hostActivity)).id);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(hostActivity, SingleWallpaperActivity.class);
                    i.putExtra("item_key", items.get(WallpaperGridAdapter.toContentIndex(position, hostActivity)).id);
                    startActivity(i);
                }
            }
        }, hostActivity);

        recyclerView.setAdapter(adapter);

        scrollListener.currentPage = 0;
        scrollListener.previousTotal = 0;
        scrollListener.loading = true;

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here for showResults, the adapter and the menu; it is null before this
        // callback.
        hostActivity = getActivity();

        recyclerView.setHasFixedSize(true);

        // Each present argument adds its filter key. Ids equal to NO_ID are removed again below,
        // so keys left from an earlier call do not linger.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("Category_id", NO_ID);
            if (categoryId != NO_ID) {
                filters.put("category", "" + categoryId);
                // The category title is set asynchronously once the name lookup returns.
                Category.fetchNameById(this.hostActivity, this.categoryId, new Category.CategoryNameCallback() {
                    @Override
                    public void onNameFound(String name) {
                        setActivityTitle(name);
                    }
                });
            }

            String sort = getArguments().getString("sort", null);
            if (sort != null) {
                filters.put("sort", sort);
            } else {
                filters.remove("sort");
            }

            colorId = getArguments().getInt("color_id", NO_ID);
            colorName = getArguments().getString("color_name");
            if (colorId != NO_ID) {
                filters.put("color", "" + colorId);
                setActivityTitle(colorName);
            }

            userId = getArguments().getInt("user_id", NO_ID);
            // For a user filter, the author's info is requested with the stored credentials and
            // passed to a UserInfoCallback holding this fragment; this method sets no title for
            // it.
            if (userId != NO_ID) {
                filters.put("author_id", "" + userId);
                FragmentActivity activity = getActivity();
                UserInfoCallback listener = new UserInfoCallback(this);
                RequestQueue queue = Volley.newRequestQueue(activity);
                String url = "http://wallpapers.example/api/user/" + userId + "?email=" + LoginService.getEmail(activity)
                        + "&password=" + LoginService.getPassword(activity)
                        + "&usertoken=" + LoginService.getUserToken();
                ResponseCache cache = new ResponseCache(activity);
                queue.add(new StringRequest(Request.Method.GET, url, new UserResponseListener(cache, url, listener),
                        new UserErrorListener(cache, url, listener, activity)));
            }
        }

        if (categoryId == NO_ID) {
            filters.remove("category");
        }
        if (userId == NO_ID) {
            filters.remove("author_id");
        }
        if (colorId == NO_ID) {
            filters.remove("color");
        }
        if (colorId == NO_ID && categoryId == NO_ID && userId == NO_ID) {
            setActivityTitle(getString(R.string.app_name));
        }

        layoutManager = new androidx.recyclerview.widget.StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // onLoadMore ignores page and passes items.size() as the next position. After a 15-item
        // refresh, for example, it calls fetchWallpapers with 15 and 5.
        scrollListener = new EndlessScrollListener(layoutManager, 3) {
            @Override
            public void onLoadMore(int page) {
                int nextPage = items.size();
                moreLoader.fetchWallpapers(getActivity(), nextPage, 5, filters, hasMore, new PageLoadCallback(SearchFragment.this));
            }

            @Override
            public void onScrollStopped() {

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The empty search key is added before the first refresh, so every request's filters
        // contain it.
        filters.put("search", "");
        refresh();
        // Keeps the keyboard hidden when the screen opens, even though a search field exists.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, leaving only this fragment's options
        // menu.
        menu.clear();
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        IconicsDrawable searchIcon = new IconicsDrawable(hostActivity);
        searchIcon.icon(FontAwesome.Icon.faw_search);
        searchIcon.color(ContextCompat.getColor(hostActivity, R.color.md_white_1000));
        searchIcon.sizeDp(18);
        searchItem.setIcon(searchIcon);
        // If the action view is not the androidx SearchView, the cast fails, the stack trace is
        // printed and the search field gets no listener.
        try {
            final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each text change replaces the search filter and restarts from the first
                    // batch. Returning false leaves the SearchView's default handling in place.
                    filters.put("search", s);
                    refresh();
                    return false;
                }
            });
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
