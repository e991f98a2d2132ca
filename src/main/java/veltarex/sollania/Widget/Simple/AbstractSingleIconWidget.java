/*
 * Base class for home-screen widgets that show one tappable icon and act on the active baby when
 * it is tapped. setClickListenersAndUpdateViews binds the icon to a broadcast sent back to the
 * same class, with the class's simple name as the action. onReceive matches that action and runs
 * processTapAction. The tap handler records analytics and shows the welcome splash when there is
 * no active baby. Otherwise it switches on getWidgetType to open a panel, open a screen, or create
 * an event directly, and subclasses supply the type, layout, event type and toast texts through
 * the overridable hooks.
 */
package veltarex.sollania.Widget.Simple;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import veltarex.sollania.Activities.AddEventActivity.AddEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Purchase.PermissionAuthority;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public abstract class AbstractSingleIconWidget extends BaseQuickStartWidget {

    /**
     * Decides which branch processTapAction takes; each concrete widget returns one fixed
     * constant.
     */
    protected abstract SimpleWidgetType getWidgetType();

    /**
     * Used both as the action set in setClickListenersAndUpdateViews and as the value onReceive
     * compares against, so being final keeps the two in step; distinct simple names give each
     * subclass its own action.
     */
    public final String getActionName() {
        return this.getClass().getSimpleName();
    }

    // Override if needed.
    public int getSingleIconResourceId() {
        // The returned id is the view that setClickListenersAndUpdateViews attaches the tap
        // handler to, so it has to exist in the subclass's layout.
        return R.id.widget_single_button;
    }

    private final void processTapAction(Context context) {
        trackHomescreenWidgetTap(context);
        getApplication(context).trackEvent("Widget", this.getClass().getSimpleName());

        // Only the stored active baby is looked up; a null result shows the welcome splash and
        // none of the branches below run.
        Baby baby = getBabyForThisWidget(context);
        if (baby == null) {
            launchWelcomeSplashScreen(context);
            return;
        }

        switch (getWidgetType()) {
            case OpenPanel:
                openPanel(context, baby);
                break;
            case OpenScreen:
                openScreen(context, baby);
                break;
            case AddEvent:
                addEvent(context, baby);
                break;
            default:
                throw new Error("unexpected widget type");
        }
    }

    protected void addEvent(Context context, Baby baby) {
        SollaNiaApplication application = getApplication(context);
        // Without permission nothing is saved and the user is sent to AddEventActivity through its
        // widget-click intent instead.
        if (!userHasPermissionsForThisActivityType(application)) {
            getApplication(context).trackEvent("Widget", "User didn't have the right to use this widget", this.getClass().getSimpleName());
            context.startActivity(AddEventActivity.makeIntentActivateActivityBecauseOfWidgetClick(context));
        } else {
            startEventCreationFlow(application);
        }
    }

    private final Intent makeIntentForNewActivity(Context context) {
        return WidgetIntentResolver.resolveIntentForWidget(context, this);
    }

    protected void openPanel(Context context, Baby baby) {
        Intent intent = makeIntentForNewActivity(context);

        // Pass along the ongoing event of this type, if any.
        BabyEvent ongoingEvent = getApplication(context).getBabyEventDao().getAnyOtherEventCurrentlyOngoing(baby.getBabyUniqueIdentifier(), getWidgetEventType());
        // The extra is added only when the DAO finds an ongoing event of this widget's type for
        // the baby; its key has to match what the opened screen reads.
        if (ongoingEvent != null) {
            intent.putExtra("ongoingBabyEvent", ongoingEvent);
        }

        firePendingIntent(context, makePendingIntentAndToggleHardwareBackPressedFlag(context, intent));
    }

    private Baby getBabyForThisWidget(Context context) {
        return getApplication(context).getBabyDao().getActiveBaby();
    }

    protected void openScreen(Context context, Baby baby) {
        Intent intent = makeIntentForNewActivity(context);
        firePendingIntent(context, makePendingIntentAndToggleHardwareBackPressedFlag(context, intent));
    }

    /**
     * Called by openPanel, startEventCreationFlow and userHasPermissionsForThisActivityType; the
     * default throws, so any subclass that reaches those paths must override it.
     */
    protected EventType getWidgetEventType() {
        throw new Error("You should overwrite this method without calling super!");
    }

    protected String getEventStartedTextSingleBaby(Context context) {
        throw new Error("You should overwrite this method without calling super!");
    }

    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        throw new Error("You should overwrite this method without calling super!");
    }

    protected String getFinishOngoingEventFirstText(Context context) {
        throw new Error("You should overwrite this method without calling super!");
    }

    protected void startEventCreationFlow(SollaNiaApplication application) {
        // Works on the stored active baby's id, not on the baby that addEvent received.
        String uuid = application.getBabyDao().getActiveBabyUuid();
        // An ongoing event of the same type blocks creation: only the finish-first toast is shown
        // and nothing is saved.
        if (application.getBabyEventDao().isAnyOtherEventCurrentlyOngoing(uuid, getWidgetEventType())) {
            makeToast(application, getFinishOngoingEventFirstText(application));
        } else {
            BabyEvent event = BabyEventUtilities.makeNewBabyEvent(uuid, getWidgetEventType().getEncodedValue());
            // Event types listed as duration events go through resumeBabyEvent before saving;
            // other types are saved as made.
            if (EventType.durationEvents().contains(event.getEventType())) {
                event = BabyEventUtilities.resumeBabyEvent(event);
            }

            // The comparison is on the exact class, so a subclass of either breast widget would
            // not get a feed-type tag.
            if (getClass().equals(LeftBreastAddWidget.class)) {
                event.setFeedType("LB");
            } else if (getClass().equals(RightBreastAddWidget.class)) {
                event.setFeedType("RB");
            }

            application.getBabyEventDao().saveBabyEvent(event);

            // Exactly one non-deleted baby gets the single-baby text; any other count shows one
            // toast per active baby in the list, and an empty list shows none.
            List<Baby> allBabies = getBaby(application);
            if (allBabies.size() == 1) { // Single baby user
                makeToast(application, getEventStartedTextSingleBaby(application));
            } else { // Multiple baby user.
                for (Baby baby : allBabies) {
                    if (baby.isActiveBaby()) {
                        makeToast(application, getEventStartedTextUserHasMultipleBabies(application), baby);
                    }
                }
            }
        }
    }

    private final List<Baby> getBaby(SollaNiaApplication application) {
        return application.getBabyDao().getAllBabiesExcludingDeleted();
    }

    /**
     * Access is granted in three steps: the purchase or flavor check, then membership in
     * EventType's base four, then a match between the widget's event type converted to an
     * ActivityType and any activated activity; an empty activated list ends in false.
     */
    protected boolean userHasPermissionsForThisActivityType(SollaNiaApplication application) {
        if (application.getPermissionAuthority().hasUserPurchasedAwesomeVersion() || PermissionAuthority.isAwesomeFlavor(application)) {
            LoggingUtilities.DiscreteLog("User has permission to use this widget because he is an awesome version user");
            return true;
        }

        if (EventType.isPartOfBaseFour(getWidgetEventType())) {
            return true;
        } else {
            List<BabyActivity> activatedActivities = application.getBabyActivityDao().getActivatedActivities();
            for (BabyActivity babyActivity : activatedActivities) {
                if (babyActivity.getActivityType().equals(ActivityType.convertEventTypeToActivityType(getWidgetEventType()))) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base handling runs first for every broadcast; only the action built in
        // setClickListenersAndUpdateViews counts as a tap.
        super.onReceive(context, intent);
        if (getActionName().equals(intent.getAction())) {
            processTapAction(context);
        }
    }

    public void trackHomescreenWidgetTap(Context context) {
        getApplication(context).trackPageView("Homescreen widget");
    }

    @Override
    public void setClickListenersAndUpdateViews(AppWidgetManager appWidgetManager, int[] appWidgetIds, SollaNiaApplication application, Context context, RemoteViews views) {
        // Explicit intent to this widget's own class, so the broadcast comes back to this
        // provider's onReceive.
        Intent tapIntent = new Intent(context, this.getClass());
        String actionName = getActionName();
        tapIntent.setAction(actionName);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, tapIntent, 0);
        views.setOnClickPendingIntent(getSingleIconResourceId(), pendingIntent);
    }
}
