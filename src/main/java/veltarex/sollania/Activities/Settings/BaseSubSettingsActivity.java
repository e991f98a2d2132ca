/*
 * Base for settings sub-screens that gives them a sideways slide animation. Leaving by back,
 * finish or the home button slides the screen out to the right. initiateTransitionToSubscreen,
 * called right after starting a child screen, slides the other way.
 */
package veltarex.sollania.Activities.Settings;

import android.view.MenuItem;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.R;

public abstract class BaseSubSettingsActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition();
    }

    /**
     * Must be called right after finish or a start call, since it replaces the transition that
     * call just queued.
     */
    public void overridePendingTransition() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    void initiateTransitionToSubscreen() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
