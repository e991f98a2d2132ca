/*
 * Opens the feedback screen by building its intent from the given activity and starting it from
 * that activity.
 */
package veltarex.sollania.Feedback;

import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Feedback.FeedbackActivity;

public final class FeedbackUtilities {

    public static void showFeedbackActivity(BaseActivity parentActivity) {
        Intent intent = FeedbackActivity.makeIntent(parentActivity);
        parentActivity.startActivity(intent);
    }
}
