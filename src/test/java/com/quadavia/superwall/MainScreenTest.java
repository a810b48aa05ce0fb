/*
 * Drives the main screen under Robolectric against the backend that setUp starts before each test,
 * checking the tabs, the wallpaper grid, the navigation drawer and the bookmarks screen. Each test
 * builds a fresh activity, then polls with TestSupport.waitUntil until the network answers have
 * been delivered on the main looper. The next helper takes the activity's next started intent and
 * checks its target class. waitFrames keeps drawing the window so the drawer's animation can
 * finish. ids reduces a wallpaper list to its ids, so expected orders compare as plain lists.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.share.Bookmarks;
import app.ui.WallpaperGridAdapter;
import config.SectionsConfig;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because the screens ask the backend for data as
        // soon as they are created.
        TestSupport.backend();
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Integer> ids(List<Wallpaper> list) {
        List<Integer> ids = new ArrayList<>();
        for (Wallpaper w : list) {
            ids.add(w.id);
        }
        return ids;
    }

    /**
     * Takes the intent off the activity's queue of started activities, so each call sees the next
     * one in order.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits while drawing frames, so the drawer's slide animation plays (the host does not draw). */
    private static void waitFrames(View root, Callable<Boolean> condition) throws Exception {
        // The bitmap takes the decor view's current size, so the root must already be laid out,
        // which setup() has done; a zero size would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        TestSupport.waitUntil(() -> {
            // Each round moves the looper clock on by 20 ms before drawing, so animation steps
            // scheduled for later frames become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
            return condition.call();
        });
    }

    @Test
    public void mainShowsFiveTabsTheirPagesAndTheBanner() throws Exception {
        MainActivity activity = startMain();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Expected "sort" argument per tab: tabs 0 and 1 carry none, and tabs 2 to 4 sort by
        // "used", "viewed" and "avgrating".
        String[] sorts = {null, null, "used", "viewed", "avgrating"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.getString(SectionsConfig.titleResIds[i]), tabs.getTabAt(i).getText().toString());
            Fragment page = activity.sectionsAdapter.getItem(i);
            // Only tab 1 is a category page; every other tab is a search grid that differs only by
            // its arguments.
            assertEquals(i == 1 ? CategoryFragment.class : SearchFragment.class, page.getClass());
            assertEquals(sorts[i], page.getArguments() == null ? null : page.getArguments().getString("sort"));
        }
        // The banner is checked after moving to tab 3, so it must still hold exactly one AdView
        // after a page change.
        tabs.getTabAt(3).select();
        TestSupport.waitUntil(() -> activity.viewPager.getCurrentItem() == 3);
        assertEquals(1, activity.bannerLayout.getChildCount());
        assertTrue(activity.bannerLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void gridLoadsOpensScrollsRefreshesAndSearches() throws Exception {
        MainActivity activity = startMain();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page at position 0.
        SearchFragment grid = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // The first page holds 15 wallpapers, newest id first: 20 down to 6.
        TestSupport.waitUntil(() -> grid.items != null && grid.items.size() == 15);
        assertEquals(Arrays.asList(20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6), ids(grid.items));
        // View type 1 at position 3 is the rate card, which shifts every later wallpaper one
        // position down: positions 0 to 2 hold ids 20, 19 and 18.
        assertEquals(1, grid.adapter.getItemViewType(3));

        // Card at grid position 4 is the fourth wallpaper (the rate card sits before it).
        TestSupport.waitUntil(() -> grid.recyclerView.findViewHolderForAdapterPosition(4) != null);
        WallpaperGridAdapter.WallpaperViewHolder card =
                (WallpaperGridAdapter.WallpaperViewHolder) grid.recyclerView.findViewHolderForAdapterPosition(4);
        assertEquals("Starfield", card.name.getText().toString());
        // The reviews label shows the count in brackets; this wallpaper has one review and is not
        // featured, so its badge is GONE.
        assertEquals("(1)", card.reviews.getText().toString());
        assertEquals(View.GONE, card.featured.getVisibility());
        card.image.performClick();
        // Tapping the image opens the detail screen for id 17, the fourth id in the list, passed
        // as "item_key".
        assertEquals(17, next(activity, SingleWallpaperActivity.class).getIntExtra("item_key", 0));

        // Scrolling to the end asks for 5 more at offset 15.
        grid.recyclerView.scrollToPosition(15);
        // Position 15 is the last one, after 15 wallpapers plus the rate card, so reaching it
        // loads the next page; the five oldest ids, 5 to 1, are appended after the first 15.
        TestSupport.waitUntil(() -> grid.items.size() == 20);
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), ids(grid.items.subList(15, 20)));

        // Pull to refresh reloads the first 15.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout has no public call that fires its refresh listener, so the listener
        // is read from its private field and invoked directly.
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(grid.swipeRefresh)).onRefresh();
        // The refresh replaces the list rather than appending to it, so the size drops back from
        // 20 to 15.
        TestSupport.waitUntil(() -> grid.items.size() == 15);

        // The query is set without submitting and the grid still filters, so the screen reacts to
        // the typed text; "red" matches three wallpapers, 15, 13 and 8, in that order.
        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("red", false);
        TestSupport.waitUntil(() -> grid.items.size() == 3);
        assertEquals(Arrays.asList(15, 13, 8), ids(grid.items));
    }

    @Test
    public void drawerOpensEachEntryAndCloses() throws Exception {
        MainActivity activity = startMain();
        // The category entries are added to the drawer only after the categories have loaded, so
        // the test waits for them first.
        TestSupport.waitUntil(() -> activity.categories != null);
        Drawer drawer = activity.drawer;
        View root = activity.getWindow().getDecorView();
        List<Long> shown = new ArrayList<>();
        for (IDrawerItem item : drawer.getDrawerItems()) {
            shown.add(item.getIdentifier());
        }
        // Identifiers 1, 4 and 6 are the fixed entries; 100 to 103 are the four loaded categories.
        assertEquals(Arrays.asList(1L, 4L, 6L, 100L, 101L, 102L, 103L), shown);
        Class<?>[] opens = {FavoriteActivity.class, InfoActivity.class, SettingsActivity.class,
                CategoryActivity.class, SearchActivity.class};
        // Expected "Category_id" extra per clicked entry; 0 is also what getIntExtra returns when
        // the extra is absent, so for the first three entries this only proves no non-zero id is
        // passed.
        int[] categoryIds = {0, 0, 0, 1, 4};
        for (int i = 0; i < opens.length; i++) {
            // Each round opens the drawer and waits until it is fully open, clicks entry i through
            // the drawer's click listener with no view, and checks the screen it starts. It then
            // waits for the drawer to close, so the next round starts from the same closed state.
            drawer.openDrawer();
            waitFrames(root, drawer::isDrawerOpen);
            IDrawerItem item = drawer.getDrawerItems().get(i);
            drawer.getOnDrawerItemClickListener().onItemClick(null, i, item);
            assertEquals(categoryIds[i], next(activity, opens[i]).getIntExtra("Category_id", 0));
            waitFrames(root, () -> !drawer.isDrawerOpen());
        }
    }

    @Test
    public void drawerHoldsOnlyTheFixedEntriesBeforeCategories() throws Exception {
        MainActivity activity = startMain();
        // Clearing categories after start makes getNavigationItems build the list as it looks
        // before the categories arrive.
        activity.categories = null;
        IDrawerItem[] items = activity.getNavigationItems();
        assertEquals(3, items.length);
        assertEquals(1L, items[0].getIdentifier());
        assertEquals(4L, items[1].getIdentifier());
        assertEquals(6L, items[2].getIdentifier());
    }

    @Test
    public void bookmarksShowExactlyTheStoredIdsOrTheEmptyView() throws Exception {
        // With no bookmarks stored, the fragment still gets a non-null, empty list, which shows
        // the empty view and hides the recycler.
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        BookmarkFragment empty = (BookmarkFragment) none.getSupportFragmentManager().findFragmentById(R.id.fragment);
        TestSupport.waitUntil(() -> empty.items != null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        // The ids are added with the first activity as context and read by a second, freshly built
        // activity, which lists the later id, 7, before 3.
        Bookmarks.add(none, 3);
        Bookmarks.add(none, 7);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        BookmarkFragment bookmarks = (BookmarkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        TestSupport.waitUntil(() -> bookmarks.items != null && !bookmarks.items.isEmpty());
        assertEquals(Arrays.asList(7, 3), ids(bookmarks.items));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, bookmarks.recyclerView.getVisibility());
    }
}
