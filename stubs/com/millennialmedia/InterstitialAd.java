// Stand-in for the Millennial Media ads SDK (not served by the registries): every load reports that it failed for want of an ad, so nothing is ever shown.
package com.millennialmedia;

import android.content.Context;

public class InterstitialAd {

    private InterstitialListener listener;

    private InterstitialAd() {
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        return new InterstitialAd();
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The metadata, which the caller leaves null, is not used.
     */
    public void load(Context context, Object metadata) {
        // Fails inside this call; the real SDK reports only after a network request.
        listener.onLoadFailed(this, new InterstitialErrorStatus());
    }

    public boolean isReady() {
        return false;
    }

    public void show(Context context) throws MMException {
        throw new MMException("No interstitial ad is loaded");
    }

    public void destroy() {
    }

    /**
     * The only failure there is: no ad to fill the placement.
     */
    public static class InterstitialErrorStatus {

        @Override
        public String toString() {
            return "InterstitialErrorStatus{no ad available}";
        }
    }

    public interface InterstitialListener {

        void onLoaded(InterstitialAd interstitialAd);

        void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd interstitialAd);

        void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onExpired(InterstitialAd interstitialAd);
    }
}
