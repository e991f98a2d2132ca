package veltarex.sollania.Activities.EventActivities.Advertisement;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;

/**
 * Serves the in-house ad by starting the purchase screen and finishing the current activity. It
 * always reports ready and holds nothing to release, so destroy does nothing.
 */
public class InHouseAdManager implements AdvertisementLifecycle {

    BaseActivity baseActivity;

    public InHouseAdManager(BaseActivity _baseActivity) {
        this.baseActivity = _baseActivity;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void showAd() {
        PurchaseAwesomeActivity.startActivity(baseActivity);
        baseActivity.finish();
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
