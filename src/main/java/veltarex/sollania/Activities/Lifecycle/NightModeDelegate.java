package veltarex.sollania.Activities.Lifecycle;

import android.app.Activity;

import veltarex.sollania.AbstractClasses.ActivityLifecycleHook;
import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.R;

public class NightModeDelegate
        extends ActivityLifecycleHook {

    private Activity activity;

    public NightModeDelegate (BaseActivity baseActivity){
        activity = baseActivity;
    }


    /**
     * Must run before the activity inflates its views for setTheme to take effect on them.
     */
    public void onCreate() {
        if(nightModeIsActivatedAndItIsNight()) {
            activity.setTheme(R.style.NightMode);
        }
    }

    private boolean nightModeIsActivatedAndItIsNight(){
        // The check returns a constant false, so onCreate leaves the activity's theme unchanged.
        return false;
    }


}
