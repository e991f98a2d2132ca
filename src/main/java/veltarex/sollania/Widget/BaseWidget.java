/*
 * Base for the home-screen widgets. Each refresh inflates the subclass layout into one
 * RemoteViews, lets the subclass attach click intents and content, then pushes the result to the
 * given widget ids. Subclasses can name broadcast actions that force a refresh of all their placed
 * instances. Adding the first instance and removing the last are logged and tracked under the
 * widget's code name.
 */
package veltarex.sollania.Widget;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.Collection;
import java.util.HashSet;

public abstract class BaseWidget extends AppWidgetProvider {

    abstract public int getLayoudId();

    /**
     * Defaults to the runtime class's simple name; it labels the analytics events sent by
     * onEnabled and onDisabled.
     */
    protected String getWidgetCodeName() {
        return this.getClass().getSimpleName();
    }

    /**
     * The default empty set means no custom action triggers a refresh. A new set is built on each
     * call.
     */
    protected Collection<String> getIntentActionsThatTriggerOnUpdate() {
        return new HashSet<String>();
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // super.onReceive has already dispatched the standard widget broadcasts. A listed action
        // also refreshes every placed instance of this provider class, found through its
        // ComponentName, and is skipped when none is placed.
        if (intent != null && intent.getAction() != null &&
                getIntentActionsThatTriggerOnUpdate().size() > 0 &&
                getIntentActionsThatTriggerOnUpdate().contains(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            ComponentName thisWidget = new ComponentName(context.getApplicationContext(), getClass());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        }
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // One RemoteViews is built and shared, so all ids in this call get the same content.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), getLayoudId());

        setClickListenersAndUpdateViews(appWidgetManager, appWidgetIds, getApplication(context), context, updateViews);

        appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
    }

    public abstract void setClickListenersAndUpdateViews(AppWidgetManager appWidgetManager, int[] appWidgetIds, SollaNiaApplication application, Context context, RemoteViews views);

    public void onEnabled(Context context) {
        super.onEnabled(context);
        LoggingUtilities.LogInfo("onEnabled", this.getClass().getSimpleName());
        getApplication(context).trackEvent("Widget", getWidgetCodeName() + " added");
    }

    public void onDisabled(Context context) {
        super.onDisabled(context);
        LoggingUtilities.LogInfo("onDisabled", this.getClass().getSimpleName());
        getApplication(context).trackEvent("Widget", getWidgetCodeName() + " removed");
    }

    protected static boolean atLeastOneBabyIsActiveAndUndeleted(Context context){
        return getApplication(context).getBabyDao().countExcludingDeleted() > 0;
    }

    public static SollaNiaApplication getApplication(Context context){
        return  (SollaNiaApplication) context.getApplicationContext();
    }

    /**
     * A canceled PendingIntent shows the generic error toast and is reported as a flow-breaking
     * bug, and CanceledException does not propagate to the caller.
     */
    protected static void firePendingIntent(Context context, PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException exception) {
            getApplication(context).showSomethingWentWrongToast();
            BugReportUtilities.saveBugAndSendIt(getApplication(context), exception, IssueType.Flowbreaking_bug);
        }
    }

    protected static void launchWelcomeSplashScreen(Context context){
        context.startActivity(OnboardingSplashActivity.makeIntentNewActivityTask(context));
    }

    /**
     * Adds closeAppOnBack and wraps the intent with its declared parent activities, so Back walks
     * up through them. Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
     * replaces its extras.
     */
    protected static PendingIntent makePendingIntentAndToggleHardwareBackPressedFlag(Context context, Intent intentThatGetsFired){
        intentThatGetsFired.putExtra("closeAppOnBack", true);
        return TaskStackBuilder.create(context)
                               .addNextIntentWithParentStack(intentThatGetsFired)
                               .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void cancelToast(SollaNiaApplication application){
        application.cancelToast();
    }

    protected void makeToast(SollaNiaApplication application, String textToDisplay){
        cancelToast(application);
        application.showToast(textToDisplay);
    }

    /**
     * String.replace swaps every "{}" for the baby's name, so "{} is asleep" with the name Sam
     * becomes "Sam is asleep". baby must not be null.
     */
    protected void makeToast(SollaNiaApplication application, String textToDisplay, Baby baby){
        makeToast(application, textToDisplay.replace("{}", baby.getBabyName()));
    }

}
