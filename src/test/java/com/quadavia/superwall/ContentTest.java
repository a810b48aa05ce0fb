/*
 * Robolectric tests of wallpaper upload, the HTML editor toolbar, the info page, the news list and
 * two text helpers, all against the test backend. pull fires a swipe-to-refresh as a drag would.
 * requests counts the backend's logged calls by method and path. accept fills and confirms an
 * editor input dialog. Most tests act on real views and then poll until the backend log, the
 * activity or a WebView shadow shows the result.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import app.ui.NewsListAdapter;
import app.util.Utils;
import share.InputDialog;
import util.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener private, so reflection fetches it; onRefresh is
        // then called after setRefreshing(true), as a drag would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static long requests(String method, String path) {
        // Entries match on a method prefix and a path substring, so callers compare counts taken
        // before and after an action.
        return TestSupport.backend.requests().stream().filter(r -> r.startsWith(method) && r.contains(path)).count();
    }

    @Test
    public void uploadStoresWallpaper() throws Exception {
        TestSupport.logIn(RuntimeEnvironment.getApplication(), "alice@example.com", "alice123");
        // Taking the count before the screen opens lets the later check ignore uploads made by
        // other tests.
        long before = requests("POST", "/api/wallpaper?");
        AddWallpaperActivity activity = Robolectric.buildActivity(AddWallpaperActivity.class).setup().get();
        AddWallpaperFragment fragment = (AddWallpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The category spinner fills after an async load; waiting for more than one entry ensures
        // position 1 exists later.
        TestSupport.waitUntil(() -> fragment.categorySpinner.getCount() > 1);
        activity.findViewById(R.id.submit).performClick();
        // Submitting before an image is chosen stops with the add_image toast.
        assertEquals(activity.getString(R.string.add_image), ShadowToast.getTextOfLatestToast());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 1200 by 600 PNG is served for a fake content URI and used as the picked image.
        ImageIO.write(new BufferedImage(1200, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://media/picked/1");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        activity.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Returning a picked image first requests storage permission with request code 51, and no
        // bitmap is decoded before the grant.
        assertEquals(51, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(fragment.selectedBitmap);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, after which the picked image is
        // decoded.
        activity.onRequestPermissionsResult(51, new String[] {"android.permission.READ_EXTERNAL_STORAGE"}, new int[] {0});
        assertNotNull(fragment.selectedBitmap);

        fragment.titleInput.setText("Harbour dusk");
        fragment.categorySpinner.setSelection(1);
        activity.findViewById(R.id.submit).performClick();
        // The activity finishes only on a successful upload reply.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests("POST", "/api/wallpaper?") - before);
        JSONObject stored = null;
        // The stored wallpaper is found by scanning ids until one named after the typed title
        // turns up.
        for (int id = 1; stored == null && id < 1000; id++) {
            JSONObject w = TestSupport.backend.wallpaper(id);
            stored = w != null && w.getString("name").equals("Harbour dusk") ? w : null;
        }
        // Spinner position 1 maps to categories index 1, as in the request's category field;
        // author_id 1 is expected for the signed-in account.
        assertEquals(fragment.categories.get(1).id, stored.getInt("category"));
        assertEquals(1, stored.getInt("author_id"));
    }

    private static void accept(AddWallpaperActivity activity, int tag, String... texts) {
        // Idling the main looper lets the dialog fragment be added before it is looked up by its
        // title tag.
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog dialog = (InputDialog) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tag));
        // Texts fill the main input first and then the URL input, so a call with one text leaves
        // the second field untouched.
        EditText[] inputs = {dialog.input, dialog.urlInput};
        for (int i = 0; i < texts.length; i++) {
            inputs[i].setText(texts[i]);
        }
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editorToolbarAndDialogsDriveTheEditor() throws Exception {
        AddWallpaperActivity activity = Robolectric.buildActivity(AddWallpaperActivity.class).setup().get();
        AddWallpaperFragment fragment = (AddWallpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ShadowWebView editor = shadowOf(fragment.editor);
        // The editor's page-finished callback is fired by hand, and then one second of main-looper
        // time passes before the toolbar is used.
        editor.getWebViewClient().onPageFinished(fragment.editor, "file:///android_asset/editor.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.action_bold).performClick();
        assertEquals("javascript:RE.setBold();", editor.getLastEvaluatedJavascript());
        activity.findViewById(R.id.action_insert_link).performClick();
        accept(activity, R.string.html_editor_insert_link_title, "Docs", "http://x.example/d");
        // The link dialog passes the URL first and then the text into RE.insertLink.
        assertEquals("javascript:RE.insertLink('http://x.example/d', 'Docs');", editor.getLastEvaluatedJavascript());
        activity.findViewById(R.id.action_insert_image).performClick();
        accept(activity, R.string.html_editor_insert_image_title, "http://x.example/p.png");
        // The image dialog's second argument is empty because only the URL was filled.
        assertEquals("javascript:RE.insertImage('http://x.example/p.png', '');", editor.getLastEvaluatedJavascript());
    }

    @Test
    public void infoShowsPageAndPullReloadsIt() throws Exception {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // The page is loaded asynchronously as HTML data with a base URL, so the test waits for
        // that call.
        TestSupport.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL first = web.getLastLoadDataWithBaseURL();
        assertTrue(first.data.contains("Wallpapers from our community."));
        assertEquals("text/html", first.mimeType);
        // Fires the page-load callbacks so the first load counts as finished before the refresh.
        web.performSuccessfulPageLoadClientCallbacks();
        pull(activity.refreshLayout);
        // The reference comparison detects a new load call even though its data is identical.
        TestSupport.waitUntil(() -> web.getLastLoadDataWithBaseURL() != first && !activity.refreshLayout.isRefreshing());
        assertEquals(first.data, web.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void newsListsSearchesLoadsMoreAndOpensPost() throws Exception {
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.adapter != null && activity.newsList.getChildCount() > 0);
        // The first page holds eight posts, with a headline view at position 0.
        assertEquals(8, activity.adapter.getItemCount());
        NewsListAdapter.HeadlineViewHolder headline = (NewsListAdapter.HeadlineViewHolder) activity.newsList.findViewHolderForAdapterPosition(0);
        assertEquals("Welcome to Superwall", headline.title.getText().toString());
        headline.cardView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The post address is the backend base followed by post/ and the post id.
        assertEquals("http://backend.example/post/1", web.getStringExtra("url"));
        assertEquals("Welcome to Superwall", web.getStringExtra("title"));

        long loads = requests("GET", "/api/posts/");
        // Scrolling far past the end brings position 7 into view and should trigger a request for
        // the next page.
        activity.newsList.scrollBy(0, 100000);
        NewsListAdapter.ArticleViewHolder last = (NewsListAdapter.ArticleViewHolder) activity.newsList.findViewHolderForAdapterPosition(7);
        assertEquals("Forest week", last.title.getText().toString());
        TestSupport.waitUntil(() -> requests("GET", "/api/posts/") > loads);
        Thread.sleep(300);
        TestSupport.waitUntil(() -> true);
        // Once the next page is merged into the list, no post id may appear twice.
        Set<Integer> ids = new HashSet<>();
        for (BlogPost post : activity.adapter.items) {
            assertTrue("post listed twice: " + post.id, ids.add(post.id));
        }

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // The upper-case query still matches one post, so search ignores case.
        search.setQuery("LIGHTS", false);
        TestSupport.waitUntil(() -> activity.adapter.getItemCount() == 1);
        assertEquals("City lights timelapse", activity.adapter.items.get(0).title);
        NewsListAdapter shown = activity.adapter;
        pull(activity.refreshLayout);
        // Refreshing while a search is active builds a new adapter that still shows the single
        // match.
        TestSupport.waitUntil(() -> activity.adapter != shown && !activity.refreshLayout.isRefreshing());
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void queryIsUrlEncodedAndDatesFormatted() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        // The value holds a space, "&", "=" and a non-ASCII letter; the LinkedHashMap keeps the
        // pair order fixed.
        params.put("search", "a b&c=é");
        params.put("sort", "used");
        // A space becomes "+", "&" becomes "%26", "=" becomes "%3D", and é becomes its two UTF-8
        // bytes.
        assertEquals("search=a+b%26c%3D%C3%A9&sort=used", NetworkUtils.buildQuery(params));
        assertEquals("Dec 1, 2026", Utils.formatDate("2026-12-01 10:00:00", RuntimeEnvironment.getApplication()));
        // Text that is not a timestamp comes back unchanged.
        assertEquals("yesterday", Utils.formatDate("yesterday", RuntimeEnvironment.getApplication()));
    }
}
