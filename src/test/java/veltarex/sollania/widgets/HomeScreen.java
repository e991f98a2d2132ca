package veltarex.sollania.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * A launcher's home screen: places a widget as declared in the manifest (its appwidget-provider's initial layout,
 * then the update Android sends), shows what it draws, and taps it.
 */
final class HomeScreen {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private HomeScreen() {
    }

    /**
     * Starts the server. Tests share one sandbox, where ORMLite keeps the last test's database helper in a static
     * field: it is dropped so that this test's app opens its own database.
     */
    static void start() {
        // This takes the class lock that ORMLite's static synchronized OpenHelperManager methods
        // use.
        synchronized (OpenHelperManager.class) {
            OpenHelperManager.setHelper(null);
        }
        TestBackend.server();
    }

    /** {@link #start()}, then a baby saved as onboarding does. */
    static Baby baby(String name) {
        start();
        // The L keeps 60 * 86400000 = 5,184,000,000 ms in a long. The int product would overflow.
        return AppTestSupport.activeBaby(name, true, System.currentTimeMillis() - 60L * 86400000L);
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(AppTestSupport.application()));
    }

    /** The initial layout the manifest's appwidget-provider XML gives this widget. */
    static int initialLayout(Class<? extends AppWidgetProvider> provider) {
        try {
            ComponentName component = new ComponentName(AppTestSupport.application(), provider);
            // The receiver's meta-data holds the resource id of its appwidget-provider XML.
            int info = AppTestSupport.application().getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA)
                    .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            XmlResourceParser parser = AppTestSupport.application().getResources().getXml(info);
            // This skips to the first start tag, the root appwidget-provider element that carries
            // initialLayout.
            while (parser.next() != XmlResourceParser.START_TAG) {
            }
            // Gives 0 when the element has no android:initialLayout.
            return parser.getAttributeResourceValue(ANDROID, "initialLayout", 0);
        } catch (Exception e) {
            // Checked lookup and parse exceptions are rethrown unchecked, so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Places the widget on the home screen and returns its id once Android's update has been drawn. */
    static int place(Class<? extends AppWidgetProvider> provider) {
        // As a launcher does, the widget first shows the manifest's initial layout. The provider's
        // update then redraws it during settle.
        int id = widgets().createWidget(provider, initialLayout(provider));
        settle();
        return id;
    }

    /**
     * Robolectric hands a broadcast sent to one component to every receiver whose filter takes its action; Android
     * only to that component. The other widgets' receivers are taken off, so an update sent to this widget reaches
     * it alone.
     */
    static void onlyWidgetReceiving(Class<? extends AppWidgetProvider> provider) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(AppTestSupport.application()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppWidgetProvider && !provider.isInstance(wrapper.broadcastReceiver)) {
                AppTestSupport.application().unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
    }

    /**
     * AppTestSupport.settle, with time for a task just handed to a thread of the app's cached pool to start: until
     * then no count of the executor shows it (the summary widget reads the database on that pool).
     */
    static void settle() {
        AppTestSupport.settle();
        try {
            // 200 ms lets the pool thread start. The second settle then runs what it posted to the
            // main thread.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, since the exception clears it.
            Thread.currentThread().interrupt();
        }
        AppTestSupport.settle();
    }

    static View view(int widgetId, int viewId) {
        return widgets().getViewFor(widgetId).findViewById(viewId);
    }

    static String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    static boolean shown(int widgetId, int viewId) {
        return view(widgetId, viewId).getVisibility() == View.VISIBLE;
    }

    /** Taps a view of the widget, lets the app handle the broadcast, and returns the last screen it started. */
    static Intent tap(int widgetId, int viewId) {
        view(widgetId, viewId).performClick();
        settle();
        Intent started = null;
        Intent next;
        // This drains the started-activity queue, so the next tap sees only what it started. Gives
        // null when nothing was started.
        while ((next = shadowOf(AppTestSupport.application()).getNextStartedActivity()) != null) {
            started = next;
        }
        return started;
    }

    static List<BabyEvent> saved(Baby baby) {
        List<BabyEvent> events = new ArrayList<>();
        for (BabyEvent event : AppTestSupport.application().getBabyEventDao().getAllBabyEvents(baby.getBabyUniqueIdentifier())) {
            // Rows the user deleted stay in the database, flagged. They are left out here.
            if (!event.isObjectWasDeletedByUser()) {
                events.add(event);
            }
        }
        return events;
    }
}
