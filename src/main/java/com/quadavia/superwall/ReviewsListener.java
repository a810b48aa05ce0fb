/*
 * Adds the loaded reviews to the fragment's adapter list and sets the adapter again so the list
 * redraws. loadReviews clears the list before each load, so reviews are not appended twice.
 */
package com.quadavia.superwall;

import java.util.List;

public final class ReviewsListener implements Review.ReviewsLoadListener
{
    public final SingleWallpaperFragment fragment;

    @Override
    public final void onReviewsLoaded(List<Review> list)
    {
        fragment.adapter.reviews.addAll(list);
        fragment.recyclerView.setAdapter(fragment.adapter);
    }

    public ReviewsListener(SingleWallpaperFragment fragment)
    {
        this.fragment = fragment;
    }
}
