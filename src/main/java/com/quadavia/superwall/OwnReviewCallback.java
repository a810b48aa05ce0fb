package com.quadavia.superwall;

// Receives the user's own review: ReviewResponseListener writes it into owner.reviewTextView.
public final class OwnReviewCallback implements Review.ReviewLoadCallback {
    public final SingleWallpaperFragment owner;

    public OwnReviewCallback(OwnReviewTarget target) {
        this.owner = target.fragment;
    }
}
