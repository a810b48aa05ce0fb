// Stand-in for the Google Mobile Ads SDK's AdSize: the ad service and its SDK cannot be had here.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    // Height in dp of a plain banner; this stand-in gives every adaptive banner that height.
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
