/*
 * Defines what one ad source offers: show it, check readiness, release it.
 */
package veltarex.sollania.Activities.EventActivities.Advertisement;

public interface AdvertisementLifecycle {
    void destroy();

    void showAd();

    boolean isReady();
}
