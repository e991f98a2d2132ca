package veltarex.sollania;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests need to run the app as Android would: the services it starts, its background executors and the
 * main looper, and a baby saved the way onboarding saves it.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static SollaNiaApplication application() {
        return (SollaNiaApplication) RuntimeEnvironment.getApplication();
    }

    /** Saves a baby as OnboardingActivity does and makes it the only active one. */
    public static Baby activeBaby(String name, boolean female, long dateOfBirthMillis) {
        Baby baby = new Baby(true);
        baby.setBabyName(name);
        baby.setSex(female ? Baby.FEMALE : Baby.MALE);
        baby.setDateOfBirthMillis(dateOfBirthMillis);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        return baby;
    }

    /**
     * Runs every service started so far, and those they start in turn, as Android would: an IntentService
     * handles its intent (here on the test thread), another service gets onStartCommand. Returns the names run.
     */
    public static List<String> runStartedServices() {
        List<String> run = new ArrayList<>();
        ShadowApplication shadowApplication = shadowOf(application());
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowApplication.getNextStartedService()) != null || !started.isEmpty()) {
            if (intent != null) {
                started.add(intent);
                continue;
            }
            // Android runs each IntentService on its own thread: BabyEventService waits there for BabyService to
            // upload the babies, so BabyService goes first on this one thread
            intent = started.stream().filter(next -> next.getComponent().getClassName().equals(BabyService.class.getName()))
                    .findFirst().orElse(started.get(0));
            started.remove(intent);
            if (run.size() == 500) {
                throw new AssertionError("services keep starting each other: " + run.subList(480, 500));
            }
            run.add(intent.getComponent().getClassName());
            runService(intent);
            settle();
        }
        return run;
    }

    @SuppressWarnings("unchecked")
    public static void runService(Intent intent) {
        Class<? extends Service> serviceClass;
        try {
            serviceClass = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Service service = Robolectric.buildService(serviceClass, intent).create().get();
        if (service instanceof IntentService) {
            ReflectionHelpers.callInstanceMethod(IntentService.class, service, "onHandleIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        } else {
            service.onStartCommand(intent, 0, 1);
        }
    }

    /**
     * Waits until the application's executors and those of the given objects (activities, fragments...) are
     * idle, running the main looper in between, so that background work and what it posts back are done.
     */
    public static void settle(Object... owners) {
        List<Object> all = new ArrayList<>();
        all.add(application());
        for (Object owner : owners) {
            all.add(owner);
        }
        long deadline = System.currentTimeMillis() + 20000;
        int quietRounds = 0;
        while (quietRounds < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Object owner : all) {
                for (ThreadPoolExecutor executor : executorsOf(owner)) {
                    busy |= executor.getTaskCount() > executor.getCompletedTaskCount();
                }
            }
            quietRounds = busy ? 0 : quietRounds + 1;
            // a task handed to a new thread counts only once that thread has taken it up: the rounds are spaced so it has
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ThreadPoolExecutor> executorsOf(Object owner) {
        List<ThreadPoolExecutor> executors = new ArrayList<>();
        for (Class<?> type = owner.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (ThreadPoolExecutor.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    try {
                        Object value = field.get(owner);
                        if (value != null) {
                            executors.add((ThreadPoolExecutor) value);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return executors;
    }

    /**
     * Gives the app the data of a fresh install on another phone of the same person: a new database (default
     * activity types only) and no preferences of its own; what Google Play services keeps (the account) stays.
     * Finish the first install's activities before.
     */
    public static void reinstall() {
        settle();
        veltarex.sollania.Persistance.DatabaseHelper helper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(application(), veltarex.sollania.Persistance.DatabaseHelper.class);
        android.database.sqlite.SQLiteDatabase database = helper.getWritableDatabase();
        List<String> tables = new ArrayList<>();
        try (android.database.Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : tables) {
            database.execSQL("DROP TABLE `" + table + "`");
        }
        helper.onCreate(database, helper.getConnectionSource());
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
        application().getSharedPreferences("SharedPreferences", android.content.Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The texts of the view and of all the views it holds, in layout order. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return list;
    }
}
