package veltarex.sollania;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Each test starts as a fresh install although the test classes share one sandbox: ORMLite's static database
 * helper would keep the last test's database, and ButterKnife's click debouncer stays off when a test ended
 * before the main looper turned it back on.
 */
public class FreshInstallPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Without a static helper, the next getHelper opens this sandbox's new database instead of
        // the last test's; the debouncer is switched back on so first taps register.
        OpenHelperManager.setHelper(null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
