// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: the ad service and its SDK cannot be had here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
