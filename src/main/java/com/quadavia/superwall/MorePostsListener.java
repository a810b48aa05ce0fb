/*
 * Appends one loaded page of posts to BlogActivity's adapter list and stops the pull-to-refresh
 * indicator, even when the page is empty.
 */
package com.quadavia.superwall;

import java.util.List;

public final class MorePostsListener implements BlogPost.BlogPostsCallback
{
    public final BlogActivity activity;

    @Override
    public final void onPostsLoaded(List<BlogPost> posts)
    {
        activity.refreshLayout.setRefreshing(false);
        activity.adapter.items.addAll(posts);
        // Setting the same adapter again makes the list rebind with the appended posts.
        activity.newsList.setAdapter(activity.adapter);
    }

    public MorePostsListener(BlogActivity activity)
    {
        this.activity = activity;
    }
}
