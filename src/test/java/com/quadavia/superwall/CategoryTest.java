/*
 * Robolectric tests of category browsing against the test backend. They cover the top list,
 * opening a group into its children, opening a plain category into search, the empty view, parsing
 * a single category and the status-bar colour rule. open builds a CategoryActivity from an intent
 * and waits for its fragment's adapter. click lays out a list, taps a card and returns the intent
 * that tap started.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * The adapter is set only after categories load, so its presence marks the list as ready.
     */
    static CategoryFragment open(Intent intent) throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        TestSupport.waitUntil(() -> fragment.adapter != null);
        return fragment;
    }

    static Intent click(RecyclerView list, int position) {
        // A RecyclerView binds item views only after measure and layout; 480 wide and at most 2000
        // tall lets the first rows be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view).performClick();
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void groupOpensItsChildrenAndPlainCategoryOpensItsWallpapers() throws Exception {
        CategoryFragment top = open(new Intent());
        assertEquals("Categories", top.getActivity().getTitle().toString());
        // The top level, opened with no Category_id extra, holds four categories with Nature
        // first.
        assertEquals(4, top.adapter.items.size());
        Category nature = top.adapter.items.get(0);
        assertEquals("Nature", nature.name);
        assertEquals("http://backend.example/uploads/cat_1.png", nature.imageUrl);

        Intent group = click(top.recyclerView, 0);
        assertEquals(CategoryActivity.class.getName(), group.getComponent().getClassName());
        CategoryFragment children = open(group);
        // The child screen's title is set after loading, so it is polled.
        TestSupport.waitUntil(() -> "Nature".equals(children.getActivity().getTitle().toString()));
        assertEquals("Mountains", children.adapter.items.get(0).name);
        assertEquals("Forests", children.adapter.items.get(1).name);

        Intent plain = click(children.recyclerView, 0);
        assertEquals(SearchActivity.class.getName(), plain.getComponent().getClassName());
        // A plain category hands its id to SearchActivity as Category_id; the default is 0, so 2
        // shows the extra was set.
        assertEquals(2, plain.getIntExtra("Category_id", 0));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, plain).setup().get();
        TestSupport.waitUntil(() -> "Mountains".equals(search.getTitle().toString()));
    }

    @Test
    public void categoryWithoutChildrenShowsEmptyView() throws Exception {
        // Category 4 has no children, so the list is hidden and the empty view is shown.
        CategoryFragment fragment = open(new Intent().putExtra("Category_id", 4));
        assertEquals(0, fragment.adapter.items.size());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }

    @Test
    public void plainImageNameIsUsedWhenNotAJsonArray() throws Exception {
        // The image field here is a plain file name, not a JSON array, so it is appended to the
        // uploads path unchanged.
        Category c = new Category(new JSONObject("{\"id\":9,\"parent\":0,\"is_category_group\":0,\"name\":\"X\","
                + "\"icon\":\"i\",\"description\":\"d\",\"image\":\"x.png\"}"));
        assertEquals("http://backend.example/uploads/x.png", c.imageUrl);
        assertFalse(c.isCategoryGroup);
    }

    @Test
    public void barColourKeepsAlphaAndTruncatesEachChannelAtEightyPercent() {
        // Each colour channel is multiplied by 0.8 and truncated while alpha is kept: 0xFF gives
        // 0xCC (204), 0x0A gives 0x08, and 0x01 gives 0x00 because 0.8 drops to 0.
        assertEquals(0x80CC0800, ColorParser.toStatusBarColor(0x80FF0A01));
    }
}
