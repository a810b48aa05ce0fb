/*
 * Starts SingleWallpaperActivity for a tapped bookmark, passing the wallpaper's id as "item_key".
 */
package ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadavia.superwall.BookmarkFragment;
import com.quadavia.superwall.SingleWallpaperActivity;

import app.ui.WallpaperGridAdapter;

/**
 * Opens the clicked bookmark. The grid position is mapped past the rate card to the list index.
 */
public final class WallpaperClickListener implements AdapterView.OnItemClickListener {

    public final BookmarkFragment fragment;

    public WallpaperClickListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.activity, SingleWallpaperActivity.class);
        // toContentIndex takes the rate card out of the count. In the grid tests position 2 stays
        // 2, while 4 becomes 3 and 20 becomes 19.
        intent.putExtra("item_key", fragment.items.get(WallpaperGridAdapter.toContentIndex(position, fragment.activity)).id);
        fragment.startActivity(intent);
    }
}
