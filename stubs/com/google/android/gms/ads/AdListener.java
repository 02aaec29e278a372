// Stand-in for Google Mobile Ads: the callback that AdView.loadAd calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
