// Stand-in for Google Mobile Ads, written for this project: there is no ad network here.
package com.google.android.gms.ads;

/** Handed to the failure callbacks; here only an ad shown a second time fails. */
public class AdError {
}
