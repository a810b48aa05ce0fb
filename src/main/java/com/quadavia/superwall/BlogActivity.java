/*
 * Shows a searchable, pull-to-refresh list of blog posts in portrait orientation. loadNews fetches
 * the first 10 posts for the current search text and mode, replaces the adapter and resets the
 * endless scroll listener, which then fetches further pages of 5 as the user scrolls. onCreate,
 * the refresh gesture and the search field all go through loadNews. Both loaders read the shared
 * queryParams map and the mode field when they run, so a changed query or mode applies to the next
 * fetch.
 */
package com.quadavia.superwall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.quadavia.helpers.EmptyRecyclerView;

import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import app.share.EndlessScrollListener;
import ui.ItemClickListener;
import app.ui.NewsListAdapter;

public class BlogActivity extends AppCompatActivity {

    public BlogActivity self;
    public EmptyRecyclerView newsList;
    public List<BlogPost> articles;
    public NewsListAdapter adapter;
    public HashMap queryParams;
    /**
     * Taken from the mode_key intent extra. Only the value 1 turns on the boolean flag passed to
     * BlogPost.load.
     */
    public int mode = DEFAULT_MODE;
    public EndlessScrollListener scrollListener;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;

    public static final int DEFAULT_MODE;

    static
    {
        DEFAULT_MODE = 0;
    }

    public BlogActivity()
    {
        this.queryParams = new HashMap();
        this.mode = DEFAULT_MODE;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        this.self = this;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().show();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        newsList = (EmptyRecyclerView) findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        RelativeLayout empty = (RelativeLayout) findViewById(R.id.empty);
        newsList.setEmptyView(empty);

        this.setTitle(getString(R.string.news));
        newsList.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.newsList.setLayoutManager(this.layoutManager);
        this.scrollListener = new EndlessScrollListener(
                this.layoutManager,
                1)
        {
            @Override
            public void onLoadMore(int page)
            {
                // Reads mode and queryParams when it runs, so it picks up the mode set from the
                // intent later in onCreate and the latest search text.
                BlogPost.load(self, page, 5, queryParams, mode == 1, new MorePostsListener(BlogActivity.this));
            }

            @Override
            public void onReset()
            {
            }
        };
        newsList.addOnScrollListener(this.scrollListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                BlogActivity.this.loadNews();
            }
        });

        // Read after the scroll listener is set up but before the first load, so the first fetch
        // already uses the requested mode.
        if (getIntent() != null && getIntent().hasExtra("mode_key")) {
            this.mode = getIntent().getIntExtra("mode_key", DEFAULT_MODE);
        }

        this.queryParams.put("search", "");
        this.loadNews();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.search_news_menu, menu);
        MenuItem item = menu.findItem(R.id.search);
        IconicsDrawable searchIcon = new IconicsDrawable(this.self);
        searchIcon.icon(FontAwesome.Icon.faw_search);
        searchIcon.color(ContextCompat.getColor(this.self, R.color.md_white_1000));
        searchIcon.sizeDp(18);
        item.setIcon(searchIcon);

        try
        {
            SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.setOnQueryTextListener(
                    new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextChange(String s)
                        {
                            // Every keystroke replaces the search value and reloads from the first
                            // page. Returning false in both handlers leaves SearchView's default
                            // behaviour in place.
                            queryParams.put("search", s);
                            loadNews();
                            return false;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String s)
                        {
                            return false;
                        }
                    });

            searchView.setOnClickListener(new SearchClickListener());
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public final void loadNews()
    {
        BlogPost.load(self, 0, 10, queryParams, mode == 1, new BlogPost.BlogPostsCallback() {
            @Override
            public void onPostsLoaded(List<BlogPost> loadedArticles)
            {
                // Stops the refresh spinner and builds a new adapter, which replaces any pages
                // appended earlier by scrolling.
                BlogActivity.this.refreshLayout.setRefreshing(false);
                BlogActivity.this.articles = loadedArticles;
                BlogActivity.this.adapter = new NewsListAdapter(
                        articles, new ItemClickListener(BlogActivity.this), self);
                BlogActivity.this.newsList.setAdapter(adapter);
                // Sets the scroll listener's page counters back to zero so that later pages are
                // counted from this fresh list.
                scrollListener.previousTotal = 0;
                scrollListener.currentPage = 0;
                scrollListener.loading = true;
            }
        });
    }

}
