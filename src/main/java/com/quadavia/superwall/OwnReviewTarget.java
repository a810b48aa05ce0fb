/*
 * Carries the SingleWallpaperFragment to OwnReviewCallback, whose constructor takes the fragment
 * from it.
 */
package com.quadavia.superwall;

public final class OwnReviewTarget implements Review.ReviewLoadCallback
{
    public final SingleWallpaperFragment fragment;

    public OwnReviewTarget(SingleWallpaperFragment fragment)
    {
        this.fragment = fragment;
    }
}
