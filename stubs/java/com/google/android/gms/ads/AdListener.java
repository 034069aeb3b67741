// Stand-in for Google Mobile Ads' AdListener, which no registry here serves: the callbacks that
// the app overrides, doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }
}
