/*
 * Loads banner ads for the screens. Each caller passes its own AdView and an AdListener. requestAd
 * checks the premium unlock first, then forwards the SDK's callbacks to that listener together
 * with this manager. Callers read the most recently constructed instance through shared, along
 * with adsEnabled, before asking for an ad.
 */
package app.billing;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valnolix.messflex.applicationLayer.UnlockManager;

/**
 * Handles the app's ads. Each new instance replaces the shared one.
 */
public final class AdManager {
    /**
     * Set by the constructor, so it is null until the first AdManager exists and afterwards names
     * the newest one.
     */
    public static AdManager shared;
    /** Whether banner ads may be shown at all; the premium check is made on each request. */
    public boolean adsEnabled = true;
    /** Whether an app-open ad was shown in this session; this app shows none. */
    public boolean didShowAppOpenAd;

    /**
     * Implementers must handle the three outcomes; the three engagement callbacks default to doing
     * nothing.
     */
    public interface AdListener {
        void onAdLoaded(AdManager adManager);

        void onAdFailedToLoad(AdManager adManager);

        void onAdsDisabled();

        default void onAdOpened(AdManager adManager) {
        }

        default void onAdClicked(AdManager adManager) {
        }

        default void onAdImpression(AdManager adManager) {
        }
    }

    public AdManager() {
        shared = this;
    }

    /**
     * Loads a banner into adView and reports the outcome to listener; premium users get
     * onAdsDisabled instead.
     */
    public void requestAd(AdView adView, final AdListener listener) {
        if (UnlockManager.instance.isPremiumUnlocked()) {
            listener.onAdsDisabled();
            return;
        }
        // Setting a listener replaces any earlier one on this AdView, so only the listener from
        // the latest request hears the result.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(AdManager.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The error details are dropped; the listener only learns that loading failed.
                listener.onAdFailedToLoad(AdManager.this);
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened(AdManager.this);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked(AdManager.this);
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression(AdManager.this);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
