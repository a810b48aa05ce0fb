/*
 * Handles taps in a BlogActivity list: the tapped position picks a post from the activity's
 * articles list, and WebActivity is started with that post's page address as "url" and its title
 * as "title".
 */
package ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadavia.superwall.BlogActivity;
import com.quadavia.superwall.BlogPost;
import com.quadavia.superwall.WebActivity;

/**
 * Opens the clicked news post in WebActivity.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final BlogActivity activity;

    public ItemClickListener(BlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes articles directly, so the list rows must line up one to one with
        // that list.
        BlogPost post = activity.articles.get(position);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "http://backend.example/" + "post/" + post.id);
        intent.putExtra("title", post.title);
        activity.startActivity(intent);
    }
}
