/*
 * Shows the "info" page from HtmlLoader in a WebView under a portrait toolbar. PageLoadCallback
 * passes the loaded HTML to the WebView, and swipe-to-refresh asks HtmlLoader for the page again.
 * The spinner stops when the WebView reports that a page has finished. The WebView is paused,
 * resumed and destroyed along with the activity.
 */
package com.quadavia.superwall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class InfoActivity extends AppCompatActivity {

    public WebView webView;
    public SwipeRefreshLayout refreshLayout;
    public InfoActivity self;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        self = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView = (WebView) findViewById(R.id.webview_info);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the first load. The WebViewClient set below is in place before a callback that
        // arrives later can load the page.
        HtmlLoader.load(self, "info", new PageLoadCallback(this));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HtmlLoader.load(self, "info", new PageLoadCallback(InfoActivity.this));
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Clears the spinner after both the first load and each refresh, since both end in
                // a page load.
                refreshLayout.setRefreshing(false);
            }
        });
        // Lets scripts inside the loaded HTML run.
        webView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is gone.
        webView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses the WebView's work while the activity is in the background; onResume below
        // restarts it.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Shows the loaded page in the WebView; the links of the page resolve against the backend.
     */
    public static final class PageLoadCallback implements HtmlLoader.Callback {
        public final InfoActivity activity;

        public PageLoadCallback(InfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLoaded(String html) {
            activity.webView.loadDataWithBaseURL("http://backend.example/", html, "text/html", "UTF-8", null);
        }
    }
}
