// Stand-in for the Google Mobile Ads SDK's LoadAdError: the ad service and its SDK cannot be had here.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
