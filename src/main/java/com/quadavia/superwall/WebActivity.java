/*
 * Shows a web page in a WebView with pull-to-refresh. The address and screen title come from the
 * launching intent's "url" and "title" extras, and the toolbar's up arrow finishes the activity. A
 * swipe reloads the original address. The WebViewClient stops the refresh spinner when a page
 * finishes, and the activity forwards pause, resume and destroy to the WebView.
 */
package com.quadavia.superwall;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity
{
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Every swipe reloads this address, even after links have moved the WebView to another page.
     */
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        webView = findViewById(R.id.webview_info);
        refreshLayout = findViewById(R.id.swipeToRefresh);

        url = getIntent().getStringExtra("url");
        setTitle(getIntent().getStringExtra("title"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                finish();
            }
        });

        webView.loadUrl(url);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public final void onRefresh()
            {
                webView.loadUrl(url);
            }
        });

        // With a WebViewClient set, clicked links load inside this WebView instead of being passed
        // to another app.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public final void onPageFinished(WebView view, String url)
            {
                // This also runs after the first load, when no refresh is active, and clearing an
                // idle spinner has no visible effect.
                refreshLayout.setRefreshing(false);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // destroy runs after super.onDestroy, and the WebView must not be used after this call.
        webView.destroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        webView.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        webView.onResume();
    }
}
