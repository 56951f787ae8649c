/*
 * Stand-in for the Google Mobile Ads interstitial, which can't be had here: it takes the ad
 * request and never has an ad loaded, so show() is never reached and does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The body is empty, while the library starts loading an ad here.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
