// Stand-in for the Google Mobile Ads SDK's AdListener: the ad service and its SDK cannot be had here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
