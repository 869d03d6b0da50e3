package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (stubs/): the stand-in never loads an ad, so
 * onAdLoaded is never called.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
