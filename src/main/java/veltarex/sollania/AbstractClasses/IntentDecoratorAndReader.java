/*
 * Attaches a chosen message to an intent as a serializable extra and, in the receiving activity,
 * turns it back into a localized string and shows it. Senders call decorate before starting an
 * activity, and receivers call displayMessageFromIntent. That method uses a toast when the
 * receiver's simple class name matches OnboardingActivity and a snackbar otherwise. Nothing is
 * shown when the intent is null or carries no message extra.
 */
package veltarex.sollania.AbstractClasses;

import android.content.Intent;
import android.widget.Toast;

import veltarex.sollania.Activities.Onboarding.OnboardingActivity;
import veltarex.sollania.R;

/**
 * Helper class to add "extras" to intents, like the string to display as a Snackbar in the
 * receiving activity.
 */
public class IntentDecoratorAndReader {

    /**
     * Both decorate and the readers use this one key, so a message stored under any other key is
     * never displayed.
     */
    private static final String INTENT_KEY_SNACKBAR_MESSAGE = "IntentKeySnackbarMessage";

    /**
     * Changes the given intent in place and returns that same instance, so the call can be chained
     * inside startActivity; the enum is stored through the Serializable overload of putExtra.
     */
    public static Intent decorate(Intent startingIntent, SnackbarMessageToDisplay snackbarMessageToDisplay) {
        startingIntent.putExtra(INTENT_KEY_SNACKBAR_MESSAGE, snackbarMessageToDisplay);
        return startingIntent;
    }

    /**
     * The null check lets intents without a message pass silently.
     */
    private static void displaySnackbarFromIntent(BaseActivity baseActivity, Intent startingIntent) {
        if (startingIntent.getSerializableExtra(INTENT_KEY_SNACKBAR_MESSAGE) != null) {
            String message = extractStringFromIntent(baseActivity, startingIntent);
            baseActivity.showSnackbarOnMainThread(message);
        }
    }

    private static void displayToastFromIntent(BaseActivity baseActivity, Intent startingIntent) {
        if (startingIntent.getSerializableExtra(INTENT_KEY_SNACKBAR_MESSAGE) != null) {
            String message = extractStringFromIntent(baseActivity, startingIntent);
            Toast.makeText(baseActivity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The class check compares simple names only, so any class whose simple name is
     * OnboardingActivity gets a toast.
     */
    public static void displayMessageFromIntent(BaseActivity baseActivity, Intent startingIntent) {
        if (startingIntent != null) {
            // The onboarding activity shows a toast instead of a snackbar
            if (baseActivity.getClass().getSimpleName().equals(OnboardingActivity.class.getSimpleName())) {
                displayToastFromIntent(baseActivity, startingIntent);
            } else {
                displaySnackbarFromIntent(baseActivity, startingIntent);
            }
        }
    }

    /**
     * Callers must check that the extra is present first; a missing extra would make getStringId
     * throw a NullPointerException.
     */
    private static String extractStringFromIntent(BaseActivity baseActivity, Intent startingIntent) {
        SnackbarMessageToDisplay snackbarMessageToDisplay = (SnackbarMessageToDisplay)
                startingIntent.getSerializableExtra(INTENT_KEY_SNACKBAR_MESSAGE);
        return baseActivity.getString(snackbarMessageToDisplay.getStringId());
    }

    /**
     * Each constant keeps only a string resource id, which is resolved with the receiving
     * activity's getString at display time.
     */
    public enum SnackbarMessageToDisplay {

        SuccessfulSocialConnectWithBabies(R.string.social_connect_notification_of_success_with_baby_present),
        SuccessfulSocialConnectWithoutBabies(R.string.social_connect_success_notification_no_baby),
        UserLoggedOut(R.string.social_connect_user_logged_out),
        UserNeedsToSocialConnectFirst(R.string.forum_user_needs_user_account),
        ThankYouPurchaseAwesomeVersion(R.string.purchase_confirmation_dialog_content);

        private int stringId;

        SnackbarMessageToDisplay(int stringId) {
            this.stringId = stringId;
        }

        public int getStringId() {
            return stringId;
        }
    }
}
