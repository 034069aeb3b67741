// Stand-in for Google Mobile Ads' banner AdView, which no registry here serves: a plain view that
// the layouts place and colour; loadAd fetches nothing and only logs the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd " + request);
    }
}
