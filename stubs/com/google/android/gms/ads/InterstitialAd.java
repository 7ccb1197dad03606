// Stand-in for the ad service's full screen ad: the ad service is not rebuilt here. Showing it
// shows nothing and reports the ad closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The library calls onAdClosed only after a loaded ad is dismissed.
     */
    public void show() {
        if (listener != null)
            listener.onAdClosed();
    }
}
