/*
 * Stand-in for the Google Mobile Ads SDK class of this name (not served by Maven Central): only
 * the members that the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Takes no room and shows nothing. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * Does nothing and calls no listener, unlike the SDK, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
