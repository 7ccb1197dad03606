// Stand-in for the ad service's listener: the ad service is not rebuilt here. onAdClosed() is called
// when a full screen ad has been closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Abstract here; in the library onAdClosed has an empty default body.
     */
    public abstract void onAdClosed();
}
