package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds (stubs/): the app's code runs, no ad is served.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
