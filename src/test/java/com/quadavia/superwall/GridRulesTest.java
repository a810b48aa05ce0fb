/*
 * Robolectric unit tests of grid rules: WallpaperGridAdapter's rate card position and index
 * mapping, AspectRatioImageView sizing, EndlessScrollListener paging and parsing wallpapers from
 * JSON. Manager replaces a real layout manager, so the scroll test can set the item total and the
 * last visible position directly before each onScrolled call.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.share.EndlessScrollListener;
import app.ui.WallpaperGridAdapter;
import com.quadavia.helpers.AspectRatioImageView;

@RunWith(RobolectricTestRunner.class)
public class GridRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rateCardSitsAtPositionThreeAndNoAdSlots() {
        // Each pair is a list size and the expected item count. The rate card adds one item only
        // once there are at least three wallpapers: 3 gives 4 and 20 gives 21, while 2 stays 2.
        int[][] sizeAndCount = {{0, 0}, {2, 2}, {3, 4}, {20, 21}};
        for (int[] c : sizeAndCount) {
            List<Wallpaper> items = new ArrayList<>(Collections.nCopies(c[0], new Wallpaper()));
            WallpaperGridAdapter adapter = new WallpaperGridAdapter(items, null, context);
            assertEquals(c[1], adapter.getItemCount());
        }
        WallpaperGridAdapter adapter = new WallpaperGridAdapter(new ArrayList<>(), null, context);
        for (int i = 0; i < 21; i++) {
            // Only position 3 has view type 1, the rate card; every other position up to 20 is a
            // wallpaper, with no ad slots.
            assertEquals("type at " + i, i == 3 ? 1 : 0, adapter.getItemViewType(i));
        }
        // Positions before the card map to themselves and positions after it shift down by one, so
        // 4 maps to 3 and 20 maps to 19.
        assertEquals(2, WallpaperGridAdapter.toContentIndex(2, context));
        assertEquals(3, WallpaperGridAdapter.toContentIndex(4, context));
        assertEquals(19, WallpaperGridAdapter.toContentIndex(20, context));
    }

    @Test
    public void cardImageFollowsItsImageAndMeasuresWithoutOne() {
        AspectRatioImageView image = new AspectRatioImageView(context, null);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With no image set, the view still measures to the exact width it is given.
        image.measure(width, height);
        assertEquals(300, image.getMeasuredWidth());
        image.setImageBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        image.measure(width, height);
        // A 400 by 100 image at width 300 keeps its 4:1 ratio, so the height is 300 * 100 / 400 =
        // 75.
        assertEquals(75, image.getMeasuredHeight());
    }

    /** A layout manager whose item count and last visible position the test sets. */
    static final class Manager extends LinearLayoutManager {
        int total;
        int last;

        Manager(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return total;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return last;
        }
    }

    @Test
    public void endlessScrollLoadsPastThresholdOnceAndResetsOnShrink() {
        Manager manager = new Manager(context);
        List<Integer> pages = new ArrayList<>();
        int[] resets = {0};
        // With a threshold of 3, the test expects a load once the last visible position plus 3
        // reaches the item total.
        EndlessScrollListener listener = new EndlessScrollListener(manager, 3) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }

            @Override
            public void onReset() {
                resets[0]++;
            }
        };
        manager.total = 15;
        manager.last = 11;
        // 11 + 3 = 14 falls short of 15, so nothing loads.
        listener.onScrolled(null, 0, 5);
        assertTrue(pages.isEmpty());
        manager.last = 12;
        listener.onScrolled(null, 0, 5);
        // At 12 + 3 = 15 one page loads, and the number passed is the total, 15; repeating the
        // call with an unchanged total adds nothing.
        listener.onScrolled(null, 0, 5);
        assertEquals(Collections.singletonList(15), pages);
        manager.total = 20;
        manager.last = 17;
        // The total has grown to 20 and 17 + 3 reaches it, so page 20 loads.
        listener.onScrolled(null, 0, 5);
        assertEquals(Arrays.asList(15, 20), pages);
        manager.total = 4;
        manager.last = 3;
        // A total that falls below the previous one resets the listener: onReset runs, the page
        // counter returns to 0 and the new total of 4 is remembered.
        listener.onScrolled(null, 0, -5);
        assertEquals(1, resets[0]);
        assertEquals(0, listener.currentPage);
        assertEquals(4, listener.previousTotal);
    }

    @Test
    public void wallpaperJsonGivesImageUrlsAndToleratesMissingAuthor() {
        // The image field is a JSON array held as a string, and its first name yields the full,
        // thumb_ and prev_ URLs.
        String base = "\"text\":\"t\",\"submission_date\":\"2026-12-01 10:00:00\",\"viewed\":1,\"shared\":0,"
                + "\"favorited\":0,\"featured\":1,\"avgrating\":4.5,\"totalratings\":2,\"width\":1080,\"height\":1920,"
                + "\"size\":10,\"type\":\"jpg\",\"author_id\":2,\"image\":\"[\\\"w.jpg\\\"]\"";
        // The second wallpaper has no author key.
        String json = "[{\"id\":1,\"name\":\"A\",\"author\":\"alice\"," + base + "},{\"id\":2,\"name\":\"B\"," + base + "}]";
        List<List<Wallpaper>> got = new ArrayList<>();
        Wallpaper.parseWallpapers(context, json, new Wallpaper.WallpapersCallback() {
            @Override
            public void onFailure() {
                fail();
            }

            @Override
            public void onLoaded(List<Wallpaper> list, boolean fromCache) {
                // The trailing true passed to parseWallpapers is reported back as fromCache.
                assertTrue(fromCache);
                got.add(list);
            }
        }, true);
        Wallpaper withAuthor = got.get(0).get(0);
        Wallpaper noAuthor = got.get(0).get(1);
        assertEquals("alice", withAuthor.author);
        assertEquals("http://wallpapers.example/uploads/w.jpg", withAuthor.imageUrl);
        assertEquals("http://wallpapers.example/uploads/thumb_w.jpg", withAuthor.thumbUrl);
        assertEquals("http://wallpapers.example/uploads/prev_w.jpg", withAuthor.previewUrl);
        // A missing author name stays null, while authorId is still read.
        assertNull(noAuthor.author);
        assertEquals(2, noAuthor.authorId);
        assertEquals("http://wallpapers.example/uploads/thumb_w.jpg", noAuthor.thumbUrl);
    }
}
