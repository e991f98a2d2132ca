/*
 * Builds an export request for one baby from the user's preferred date and time formats, the app's
 * ISO 3 language code and the device time zone, sends it through that baby's Retrofit client, and
 * reports the outcome to the callback. The request and callback run on whatever thread executes
 * this runnable, so the callback is not moved to the main thread here.
 */
package veltarex.sollania.BabyEvent.Exporting;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Constants.Language;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.TimeZone;

public class ExportBabyDataRunnable implements Runnable {

    final SollaNiaApplication application;
    final String email;
    final String babyUuid;
    final ExportBabyDataCallback exportBabyDataCallback;

    public ExportBabyDataRunnable(SollaNiaApplication application, String email, String babyUuid, ExportBabyDataCallback exportBabyDataCallback) {
        this.application = application;
        this.email = email;
        this.babyUuid = babyUuid;
        this.exportBabyDataCallback = exportBabyDataCallback;
    }

    @Override
    public void run() {
        BabyEventDataExportRequest babyEventDataExportRequest = new BabyEventDataExportRequest();
        babyEventDataExportRequest.setBabyUuid(babyUuid);
        babyEventDataExportRequest.setEmail(email);
        babyEventDataExportRequest.setDateFormat(application.getSharedPreferencesUtilities().getPreferredDateFormat());
        babyEventDataExportRequest.setTimeFormat(application.getSharedPreferencesUtilities().getPreferredTimeFormat());
        babyEventDataExportRequest.setLanguage(Language.getIso3Language(application));
        // Sends the default time zone ID, such as "America/New_York", so the export can render
        // times in the user's local zone.
        babyEventDataExportRequest.setTimezoneId(TimeZone.getDefault().getID());

        try {
            // A false result and any exception both end in onBabyDataExportFailure, so each run
            // calls the callback once, unless the success or failure callback itself throws.
            boolean result = application.getRetrofitClient(babyUuid).requestBabyEventCsv(babyEventDataExportRequest);
            if (result) {
                exportBabyDataCallback.onBabyDataExportSuccess(email);
            } else {
                exportBabyDataCallback.onBabyDataExportFailure();
            }
        } catch (Exception e) {
            // The callback runs before the error is logged; an exception thrown from it skips the
            // log call.
            exportBabyDataCallback.onBabyDataExportFailure();
            LoggingUtilities.LogError(e);
        }
    }
}
