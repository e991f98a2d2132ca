/*
 * Helpers that keep a screen's ongoing-event banner current. updateActiveEventBanner queries the
 * active baby's ongoing events on a background executor and posts the result to the main thread.
 * There, updateActiveEventBannerManager either creates the manager or refills its list, resizes
 * the banner to fit the rows, and broadcasts a timer-update instruction. makeEventPausedSnackbar
 * builds, but does not show, a snackbar whose message depends on the event type.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.DebuggingHelpers.ActiveEventListUpdateRunnable;
import veltarex.sollania.DebuggingHelpers.RunnablePencil;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.Utilities.BabyEventUtilities;

import java.util.List;

public class ActiveEventBannerUtilities {

    /**
     * The caller must call show() on the result; every variant uses LENGTH_LONG.
     */
    public static Snackbar makeEventPausedSnackbar(View view, Resources resources, BabyEvent babyEvent) {
        Snackbar resultSnackbar;

        switch (EventType.convertEncodedEventTypeToEnum(babyEvent)) {
            case Feeding:
                resultSnackbar = makeFeedPausedSnackbar(view, resources);
                break;
            case Sleep:
                resultSnackbar = makeSleepPausedSnackbar(view, resources);
                break;
            case Bath:
                resultSnackbar = makeBathPausedSnackbar(view, resources);
                break;
            case Walk:
                resultSnackbar = makeWalkPausedSnackbar(view, resources);
                break;
            // Any type other than feeding, sleep, bath or walk gets the generic paused message.
            default:
                resultSnackbar = makeGenericEventPausedSnackbar(view, resources);
                break;
        }

        return resultSnackbar;
    }

    private static Snackbar makeFeedPausedSnackbar(View view, Resources resources) {
        return Snackbar.make(view, resources.getString(R.string.activity_feed_feed_paused), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeSleepPausedSnackbar(View view, Resources resources) {
        return Snackbar.make(view, resources.getString(R.string.activity_sleep_sleep_paused), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeBathPausedSnackbar(View view, Resources resources) {
        return Snackbar.make(view, resources.getString(R.string.active_event_banner_paused_bath), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeWalkPausedSnackbar(View view, Resources resources) {
        return Snackbar.make(view, resources.getString(R.string.active_event_banner_paused_walk), Snackbar.LENGTH_LONG);
    }

    private static Snackbar makeGenericEventPausedSnackbar(View view, Resources resources) {
        return Snackbar.make(view, resources.getString(R.string.active_event_banner_paused_generic_event), Snackbar.LENGTH_LONG);
    }


    public static ActiveEventBannerManager updateActiveEventBannerManager(ActiveEventBannerManager eventBannerManager, LinearLayout eventBanner,
                                                                          RecyclerView bannerEventList, List<BabyEvent> latestActiveEvents,
                                                                          BaseActivity baseActivity, ActiveEventBannerClickHandler eventBannerClickHandler){
        // The first call builds the manager, which adopts latestActiveEvents as its backing list;
        // later calls refill the existing manager's list. Only the refill path sets the
        // container's visibility.
        if (eventBannerManager == null) {
            eventBannerManager = new ActiveEventBannerManager(eventBanner, bannerEventList,
                    latestActiveEvents, baseActivity, eventBannerClickHandler);
        } else {
            eventBannerManager.updateListOngoingEvents(latestActiveEvents);
        }

        // Runs on both paths once the list is in place, and the broadcast follows, so it is sent
        // after the rows and height are updated.
        ActiveEventBannerUtilities.resolveActiveEventBannerSize(eventBanner, latestActiveEvents, baseActivity);
        Broadcasts.broadcastUpdateActiveEventBannerTimerInstruction(baseActivity);

        return eventBannerManager;
    }


    public static void resolveActiveEventBannerSize(ViewGroup eventBanner, List<BabyEvent> latestActiveEvents, Context context) {
        // The cast requires the banner's layout params to be LinearLayout.LayoutParams; any other
        // type throws ClassCastException.
        LinearLayout.LayoutParams eventBannerParams = (LinearLayout.LayoutParams) eventBanner.getLayoutParams();
        // 48 dp per row, converted to pixels by screen density: 3 events at density 2.0 give 144
        // dp, or 288 px; a null or empty list gives height 0.
        int baseNumberOfPixels = (latestActiveEvents == null || latestActiveEvents.size() == 0) ? 0 : latestActiveEvents.size() * 48;
        int heightInPx = (int) (baseNumberOfPixels * context.getResources().getDisplayMetrics().density);
        eventBannerParams.height = heightInPx;
        eventBanner.setLayoutParams(eventBannerParams);
    }


    /**
     * The DAO query runs on the executor, off the main thread, and only the view work is posted
     * back to the main handler.
     */
    public static void updateActiveEventBanner(final BaseActivity baseActivity, final ActiveEventBannerClickHandler clickHandler) {
        baseActivity.getMultipleThreadExecutorService().execute(new RunnablePencil() {
            @Override
            public void run() {
                List<BabyEvent> latestActiveEvents = baseActivity.getBabyEventDao()
                        .getLatestActiveEvents(baseActivity.getActiveBabyUuid(), BabyEventUtilities.getAllowedOngoingEvents(baseActivity.getSollaNiaApplication()));

                // The fetched list travels in the runnable's constructor and is read back via
                // getBabyEvents() on the main thread.
                baseActivity.getMainThreadHandler().post(new ActiveEventListUpdateRunnable(latestActiveEvents) {
                    @Override
                    public void run() {
                        // Screens without a banner view are skipped, so no manager is built for
                        // them.
                        if (activityHasActiveEventBanner()) {
                            // Storing the returned manager on the activity is what makes the next
                            // call refill it instead of constructing another.
                            baseActivity.setActiveEventBannerManager(updateActiveEventBannerManager(baseActivity.getActiveEventBannerManager(), baseActivity.getActiveEventBanner(),
                                    baseActivity.getEventBannerRecyclerView(), getBabyEvents(), baseActivity, clickHandler));
                        }
                    }

                    protected boolean activityHasActiveEventBanner() {
                        return baseActivity.getActiveEventBanner() != null;
                    }
                });
            }
        });
    }

}
