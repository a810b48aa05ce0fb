/*
 * Stores the ad from a successful interstitial load on the helper. Only onAdLoaded writes that
 * field, so it stays null until a load succeeds.
 */
package support;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdHelper helper;

    public InterstitialLoadCallback(InterstitialAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        helper.interstitialAd = ad;
    }
}
