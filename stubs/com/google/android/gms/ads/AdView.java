// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It shows a plain
// grey strip where the banner would be and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFCCCCCC);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * The library requests a banner here.
     */
    public void loadAd(AdRequest request) {
    }
}
