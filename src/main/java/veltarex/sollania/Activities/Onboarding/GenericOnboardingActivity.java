/*
 * Gives onboarding screens empty handlers for the baby picture download, baby event and
 * current-baby change callbacks of BaseActivity, so these broadcasts and changes are ignored while
 * onboarding.
 */
package veltarex.sollania.Activities.Onboarding;

import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Baby.Baby;

public abstract class GenericOnboardingActivity extends BaseActivity {
    @Override
    protected void onBabyPictureDownloadedBroadcast() {

    }

    @Override
    protected void onBabyEventReceivedBroadcast(Intent intent) {

    }

    @Override
    protected void onCurrentBabyModification(Baby updatedBaby) {

    }
}
