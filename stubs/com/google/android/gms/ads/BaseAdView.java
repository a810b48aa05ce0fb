// Stand-in for the Google Mobile Ads SDK's BaseAdView: the ad service and its SDK cannot be had here.
// The view keeps what it is given; no ad ever arrives and a load never calls back.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // No ad service to ask: nothing is loaded and the listener is never called. The request may be null.
    public void loadAd(AdRequest request) {
    }
}
