package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner AdView (stubs/): an empty view that a layout places;
 * loadAd serves no ad, so it stays empty.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loading without an ad size or unit id set does not throw here, unlike the real AdView.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
