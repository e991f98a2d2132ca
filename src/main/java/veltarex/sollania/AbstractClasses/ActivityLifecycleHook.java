package veltarex.sollania.AbstractClasses;

import android.content.Intent;

/**
 * A piece of behaviour plugged into a BaseActivity (see addLifecycleHooks), called from the
 * activity's own lifecycle methods. Each hook overrides only the steps it needs.
 */
public abstract class ActivityLifecycleHook {

    /**
     * Every step has an empty default, so a hook overriding only onResume silently ignores the
     * other steps.
     */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
