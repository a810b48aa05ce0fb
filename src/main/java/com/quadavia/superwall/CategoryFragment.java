/*
 * Lists the child categories of categoryId in a vertical list that reloads on swipe-to-refresh.
 * onActivityCreated reads the arguments, stores the id as the "parent" query parameter and sets
 * the title. The title is a fixed string for id 0 and a name looked up by id otherwise. It then
 * configures both lists and calls loadCategories. showColors is set to false before the color list
 * is configured, so the horizontal color list is hidden and loadCategories skips its color
 * request. A failed category fetch installs an empty adapter, so the empty view shows.
 */
package com.quadavia.superwall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import storage.ResponseCache;
import ui.CategoryAdapter;
import ui.CategoryClickListener;
import ui.ColorAdapter;
import util.NetworkUtils;

import com.quadavia.helpers.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends Fragment {


    /**
     * Current category id, sent as the parent of the listed categories
     */
    public int categoryId = DEFAULT_ID;
    /**
     * Category id used when none is passed
     */
    public static final int DEFAULT_ID = 0;
    /**
     * Shows colors at top
     */
    public boolean showColors = true;
    /**
     * Query params
     */
    public HashMap params;
    /**
     * Parent activity set
     */
    public FragmentActivity activity;
    /**
     * Horizontal recyclerview for colors
     */
    public EmptyRecyclerView colorRecyclerView;
    /**
     * Recycler view ref for adapter binding
     */
    public EmptyRecyclerView recyclerView;
    /**
     * Layout manager for vertical recyclerview
     */
    public LinearLayoutManager layoutManager;
    /**
     * Layout manager for horizontal recyclerview
     */
    public LinearLayoutManager colorLayoutManager;
    /**
     * Adapter class for storing category list
     */
    public CategoryAdapter adapter;
    /**
     * Adapter for color view
     */
    public ColorAdapter colorAdapter;
    /**
     * Swipe refresh layout for category
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * params is created here so it already exists when onActivityCreated adds "parent" and
     * loadCategories sends it.
     */
    public CategoryFragment() {
        params = new HashMap();
    }

    /**
     * Needs refreshLayout and recyclerView from onCreateView and activity from onActivityCreated.
     * It is called once at start and on every swipe.
     */
    public final void loadCategories() {
        refreshLayout.setRefreshing(true);
        Category.fetchCategories(activity, params, new Category.CategoryCallback() {
            @Override
            public void onCategoriesLoaded(List<Category> categories) {
                refreshLayout.setRefreshing(false);

                // The click listener gets the same list the adapter shows, so a tapped position
                // maps to the matching category.
                adapter = new CategoryAdapter(categories, new CategoryClickListener(CategoryFragment.this, categories), activity);
                recyclerView.setAdapter(adapter);


            }

            @Override
            public void onFailure() {
                refreshLayout.setRefreshing(false);
                // Unlike a success, a failure clears the list: an empty adapter replaces whatever
                // was shown and the empty view appears.
                List<Category> categories = new ArrayList<>();
                adapter = new CategoryAdapter(categories, new CategoryClickListener(CategoryFragment.this, categories), activity);
                recyclerView.setAdapter(adapter);
            }
        });

        // Runs only while showColors is true. onActivityCreated sets it to false before the first
        // call.
        if (showColors == true) {
            FragmentActivity currentActivity = getActivity();
            ColorParser.ParseListener colorsCallback = new ColorParser.ParseListener() {
            };
            HashMap colorParams = new HashMap<>();
            // A new Volley queue and a new ResponseCache are created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(currentActivity);
            String url = "http://wallpapers.example/" + "api/colors/?" + NetworkUtils.buildQuery(colorParams);
            ResponseCache cache = new ResponseCache(currentActivity);
            // GET request for the color list
            requestQueue.add(new StringRequest(Request.Method.GET, url, new CachedResponseListener(cache, url, colorsCallback), new CachedFallbackErrorListener(cache, url, colorsCallback, currentActivity)));
        }

    }

    public final void setActivityTitle(String title) {
        // instanceof is false for null, so a detached fragment also returns here. This matters
        // when the asynchronous name lookup finishes late.
        if (!(getActivity() instanceof CategoryActivity))
            return;
        if (getActivity() != null)
            getActivity().setTitle(title);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // When arguments are missing or lack a key, categoryId falls back to 0 and showColors to
        // true. CategoryActivity always supplies both keys.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("Category_id", DEFAULT_ID);
            showColors = getArguments().getBoolean("show_colors", true);
        }

        // The id is sent as a string; for example, categoryId 12 becomes parent=12.
        params.put("parent", "" + categoryId);


        // The root id gets a fixed title at once. Any other id gets its title only when
        // fetchNameById calls back.
        if (categoryId == DEFAULT_ID) {
            setActivityTitle(getString(R.string.categories_page_title));
        } else {
            Category.fetchNameById(activity, categoryId, new Category.CategoryNameCallback() {
                @Override
                public void onNameFound(String name) {
                    setActivityTitle(name);
                }
            });
        }
        // Overrides the value just read from the arguments, so the color list below is always
        // hidden.
        showColors = false;
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The color list keeps its own horizontal layout manager, separate from the vertical one
        // above.
        colorRecyclerView.setHasFixedSize(true);
        colorLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(colorLayoutManager);


        if (!showColors) {
            colorRecyclerView.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });

        loadCategories();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_category layout must provide list, swipeToRefresh, empty and colorlist.
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);

        RelativeLayout emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        recyclerView.setEmptyView(emptyView);

        // Unlike the main list, the color list gets no empty view.
        colorRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.colorlist);

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
