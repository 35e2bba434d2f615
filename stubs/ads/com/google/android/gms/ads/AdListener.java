// Stand-in for the Google Mobile Ads SDK's AdListener, which can't be had here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
