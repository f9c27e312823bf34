// Stand-in for Google Mobile Ads, written for this project: there is no ad network here.
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize hands its listener; no adapters to report here. */
public final class InitializationStatus {
}
