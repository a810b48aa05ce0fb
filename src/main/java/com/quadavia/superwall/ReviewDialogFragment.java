package com.quadavia.superwall;

// Receives the user's own review: ReviewResponseListener writes it into owner.reviewTextView.
public final class ReviewDialogFragment implements Review.ReviewLoadCallback {
    public final CategoryFragment2 owner;

    public ReviewDialogFragment(CategoryItemListenerAdapter adapter) {
        this.owner = adapter.fragment;
    }
}
