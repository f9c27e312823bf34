// Stand-in for Google Mobile Ads, written for this project: there is no ad network here.
package com.google.android.gms.ads;

/** Result of a full-screen ad load; every method does nothing unless overridden. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
