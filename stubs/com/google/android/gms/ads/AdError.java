// Stand-in for the Google Mobile Ads SDK's AdError: the ad service and its SDK cannot be had here.
package com.google.android.gms.ads;

public class AdError {
}
