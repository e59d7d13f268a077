// Stand-in for Google Mobile Ads' banner view: there is no ad service, so every request fails
// with "No fill", about a second later as after a network round trip, and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Reports "No fill" to the listener on the main thread a second later; no ad is ever loaded or shown.
    public void loadAd(AdRequest request) {
        // Size and unit id go unchecked, though the SDK throws IllegalStateException if either is
        // unset; no listener means nothing scheduled.
        final AdListener listener = this.adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        }, 1000);
    }
}
