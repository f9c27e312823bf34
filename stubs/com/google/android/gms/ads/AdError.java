// Stand-in for Google Mobile Ads, written for this project: there is no ad network here.
package com.google.android.gms.ads;

/** Handed to the failure callbacks; the blank ads here never fail. */
public class AdError {
}
