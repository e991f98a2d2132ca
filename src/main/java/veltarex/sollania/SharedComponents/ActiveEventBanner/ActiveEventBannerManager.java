/*
 * Shows a baby's ongoing events in a RecyclerView inside a container that is hidden when there are
 * none. The constructor attaches a vertical LinearLayoutManager and an adapter over the event
 * list. updateListOngoingEvents later refills that same list in place, notifies the adapter and
 * toggles the container. The lookup methods scan the current list in order and return the first
 * event whose encoded type matches, or null.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TranslatedStringUtilities;

import java.util.List;

public class ActiveEventBannerManager implements OngoingEventBanner {

    private Handler mainThreadHandler = new Handler();
    private LinearLayout bannerRootContainer;
    private RecyclerView bannerEventList;
    private BaseActivity baseActivity;

    private List<BabyEvent> babyEvents;

    private LinearLayoutManager linearLayoutManager;
    private ActiveEventBannerAdapter adapter;
    private Resources res;
    private TranslatedStringUtilities translatedStringUtilities;
    private SharedPreferencesUtilities sharedPreferencesUtilities;
    private TimeUtilities timeUtilities;


    public ActiveEventBannerManager(LinearLayout bannerRootContainer, RecyclerView bannerEventList, List<BabyEvent> babyEvents, BaseActivity baseActivity, ActiveEventBannerClickHandler eventBannerClick) {
        this.bannerRootContainer = bannerRootContainer;
        this.bannerEventList = bannerEventList;
        // The list is kept by reference, and the same reference is given to the adapter below, so
        // it must be mutable; updateListOngoingEvents clears and refills it rather than replacing
        // it.
        this.babyEvents = babyEvents;
        this.baseActivity = baseActivity;
        this.translatedStringUtilities = new TranslatedStringUtilities(baseActivity);
        this.timeUtilities = new TimeUtilities(baseActivity);
        this.sharedPreferencesUtilities = new SharedPreferencesUtilities(baseActivity);
        this.linearLayoutManager = new LinearLayoutManager(baseActivity);
        this.res = baseActivity.getResources();


        this.bannerEventList.setLayoutManager(linearLayoutManager);
        // The active baby's name is read only once, here at construction; later refreshes through
        // updateListOngoingEvents do not pass it again.
        adapter = new ActiveEventBannerAdapter(babyEvents, baseActivity, eventBannerClick, baseActivity.getActiveBabyName());
        this.bannerEventList.setAdapter(adapter);
    }


    @Override
    public void updateListOngoingEvents(List<BabyEvent> newListOngoingEvents) {
        // Mutating in place keeps this field the same object the adapter was given, and
        // notifyDataSetChanged then redraws every row because no per-item change is known.
        babyEvents.clear();
        babyEvents.addAll(newListOngoingEvents);
        adapter.notifyDataSetChanged();

        // GONE rather than INVISIBLE removes the container from layout, so an empty list leaves no
        // blank space; any event makes it visible again.
        if (babyEvents == null || babyEvents.size() == 0) {
            bannerRootContainer.setVisibility(View.GONE);
        } else {
            bannerRootContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void updateOngoingEvent(BabyEvent babyEvent) {

    }

    @Override
    public void deleteOngoingEvent(BabyEvent babyEvent) {

    }


    /**
     * Returns the live list the banner is built on, not a copy.
     */
    public List<BabyEvent> getBabyEvents() {
        return babyEvents;
    }


    /**
     * Linear scan; with several feeding events only the first in list order is returned, and null
     * means none is ongoing.
     */
    public BabyEvent getOngoingFeed() {
        BabyEvent ongoingFeeding = null;

        for (BabyEvent babyEvent : babyEvents) {
            if (babyEvent.getEventType().equals(EventType.Feeding.getEncodedValue())) {
                ongoingFeeding = babyEvent;
                break;
            }
        }

        return ongoingFeeding;
    }


    public BabyEvent getOngoingSleep() {
        BabyEvent ongoingSleep = null;

        for (BabyEvent babyEvent : babyEvents) {
            if (babyEvent.getEventType().equals(EventType.Sleep.getEncodedValue())) {
                ongoingSleep = babyEvent;
                break;
            }
        }

        return ongoingSleep;
    }


    /**
     * Same search for any EventType, comparing its encoded value against each event's stored type
     * string.
     */
    public BabyEvent getOngoingEvent(EventType type) {
        BabyEvent ongoingEvent = null;

        for (BabyEvent babyEvent : babyEvents) {
            if (babyEvent.getEventType().equals(type.getEncodedValue())) {
                ongoingEvent = babyEvent;
                break;
            }
        }

        return ongoingEvent;
    }


    /**
     * Takes an already-encoded type string, so callers holding the raw stored value skip the enum
     * conversion.
     */
    public BabyEvent getOngoingEvent(String type) {
        BabyEvent ongoingEvent = null;

        for (BabyEvent babyEvent : babyEvents) {
            if (babyEvent.getEventType().equals(type)) {
                ongoingEvent = babyEvent;
                break;
            }
        }

        return ongoingEvent;
    }
}
