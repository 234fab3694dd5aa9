/*
 * loadAd here only paints the view grey, while the ad library's loadAd fetches an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: no ad is fetched. A loaded "ad" is a plain grey
 * bar; destroy clears it.
 */
public class AdView extends View {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.GRAY);
    }

    public void destroy() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
