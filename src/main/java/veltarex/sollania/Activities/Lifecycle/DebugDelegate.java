/*
 * Lifecycle hook that keeps the activity it was built with and does nothing in onCreate; it also
 * exposes a preferences key string as a public constant.
 */
package veltarex.sollania.Activities.Lifecycle;

import veltarex.sollania.AbstractClasses.ActivityLifecycleHook;
import veltarex.sollania.AbstractClasses.BaseActivity;

public class DebugDelegate
    extends ActivityLifecycleHook {

    public static final String PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN = "phoneCheckedForBadSocialLoginv2";

    BaseActivity baseActivity;

    public DebugDelegate(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
    }

    @Override
    public void onCreate() {
    }

}
