/*
 * Defines the ad steps an event activity uses: warm up, check readiness, display, destroy.
 */
package veltarex.sollania.Activities.EventActivities.Advertisement;

public interface AdActivityLifecycle {
    void warmUpAdvertisement();
    boolean advertisementIsReadyToBeFired();
    void displayAdvertisement();
    void destroyAllAds();

}
