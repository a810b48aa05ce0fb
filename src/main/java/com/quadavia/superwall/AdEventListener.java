package com.quadavia.superwall;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * This callback receives the progress status of the ad.
 */
public final class AdEventListener extends AdListener {

    /**
     * Only forwards to the base class and adds no handling of its own.
     */
    @Override
    public final void onAdFailedToLoad(final LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }
}
