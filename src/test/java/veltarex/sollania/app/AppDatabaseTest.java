/*
 * Runs the app's real ORMLite database under Robolectric. One test checks that the database helper
 * created a table for each listed entity class. The other saves two babies and a diaper event
 * through the app's DAOs, then reads them back, including the event's place in the upload queue
 * and its absence for the other baby.
 */
package veltarex.sollania.app;

import android.database.Cursor;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTableConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumLike;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.EventTypeConstants;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.DailyTip.DailyTip;
import veltarex.sollania.DailyTip.DailyTipInteraction;
import veltarex.sollania.Ads.AdKeyword;
import veltarex.sollania.Feedback.Feedback;
import veltarex.sollania.Persistance.DatabaseHelper;
import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.Social.SocialInteraction;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserToBabyRelationship;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static veltarex.sollania.AppTestSupport.activeBaby;
import static veltarex.sollania.AppTestSupport.application;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void theDatabaseHasEveryTableTheHelperCreates() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(application(), DatabaseHelper.class);
        Set<String> tables = new HashSet<>();
        // sqlite_master also lists tables such as android_metadata; extra tables are fine, and
        // only a missing one fails.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                // Lower-cased because SQLite table names ignore case, while the name ORMLite
                // derives keeps the case it was declared with.
                tables.add(cursor.getString(0).toLowerCase());
            }
        }
        for (Class<?> entity : new Class<?>[]{BabyEvent.class, Baby.class, BabyPicture.class, SollaNiaUser.class,
                UserToBabyRelationship.class, Feedback.class, DailyTip.class, DailyTipInteraction.class,
                SocialInteraction.class, CrashOrBug.class, Achat.class, BabyActivity.class, AdKeyword.class, ForumLike.class}) {
            String table = DatabaseTableConfig.extractTableName(helper.getConnectionSource().getDatabaseType(), entity);
            // The message is the table name, so a failure says which table is missing.
            assertTrue(table, tables.contains(table.toLowerCase()));
        }
        // OpenHelperManager counts its users; this release balances the getHelper above.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void aBabyAndItsEventsAreSavedAndReadBack() {
        SollaNiaApplication application = application();
        // Born 30 days ago: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is beyond int range,
        // so the 30L keeps the product in long.
        Baby first = activeBaby("Ada", true, System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        Baby second = activeBaby("Ben", false, System.currentTimeMillis());

        // saving the second baby made it the only active one
        assertEquals(second.getBabyUniqueIdentifier(), application.getBabyDao().getActiveBabyUuid());
        // Two rows: saving the second baby added a row and did not replace the first.
        assertEquals(2, application.getBabyDao().countExcludingDeleted());
        // The sex is read back from the database, and Ada was saved with female true.
        assertTrue(application.getBabyDao().getBaby(first.getBabyUniqueIdentifier()).isBabyFemale());

        BabyEventDao babyEventDao = application.getBabyEventDao();
        // The event belongs to the baby that is no longer active, so lookups must go by the given
        // uuid and not by the active baby.
        BabyEvent diaper = BabyEventUtilities.makeNewBabyEvent(first.getBabyUniqueIdentifier(), EventTypeConstants.encodedDiaper);
        // The reads just below rely on the event being stored by the time this call returns.
        babyEventDao.saveBabyEventToDatabaseNoExecutor(diaper, false);

        List<BabyEvent> events = babyEventDao.getAllBabyEvents(first.getBabyUniqueIdentifier());
        assertEquals(1, events.size());
        assertEquals(EventTypeConstants.encodedDiaper, events.get(0).getEventType());
        // It is the only event saved, so it is the first one waiting for upload.
        assertTrue(babyEventDao.getAllBabyEventsThatRequireUploading().get(0).getUuid().equals(diaper.getUuid()));
        // the other baby has none
        assertTrue(babyEventDao.getAllBabyEvents(second.getBabyUniqueIdentifier()).isEmpty());
        assertFalse(babyEventDao.isThereAtLeastOneBabyEvent(second.getBabyUniqueIdentifier()));
    }
}
