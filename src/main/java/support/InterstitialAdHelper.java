package support;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The interstitial ad of a screen: its unit id and, once loaded, the ad.
 */
public final class InterstitialAdHelper {
    public final Activity context;
    public final String adUnitId;
    public InterstitialAd interstitialAd;

    public InterstitialAdHelper(Activity context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }
}
