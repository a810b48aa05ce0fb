/*
 * Ad listener whose load-success and load-failure callbacks only call the base AdListener and add
 * nothing; SearchActivity attaches it to its banner.
 */
package com.quadavia.superwall;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdStatusListener extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }
}
