/*
 * Handles the install-referrer broadcast. The intent is first passed to the
 * CampaignTrackingReceiver from Google Analytics, then the referrer extra is parsed into utm and
 * ad parameters. Those parameters, together with device language, country, UUID and a timestamp,
 * fill an InstallationReferral, which is reported as an analytics event. Server work runs on a
 * two-thread pool once the synchronous part is done: one task uploads the referral, one sends the
 * raw referrer as a DebugMessage when source or medium is missing, and one completes the wakeful
 * intent after a pause. The intent and application are kept in fields so these tasks and the
 * helper methods can read them later.
 */
package veltarex.sollania.BroadcastReceivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends WakefulBroadcastReceiver directly, so exceptions are handled by the catch blocks in
 * onReceive and in each task rather than by one shared handler.
 */
public class InstallReferrerInterceptingReceiver extends WakefulBroadcastReceiver {

    /**
     * Set in onReceive and read afterwards from pool threads by sendDebugMessage, releaseWakelock
     * and trackEvent.
     */
    private SollaNiaApplication application;
    private Intent intent;
    ExecutorService executorService;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        //Forward the referral to Google Analytics' own campaign receiver as well
        new CampaignTrackingReceiver().onReceive(context, intent);
        this.intent = intent;
        this.application = (SollaNiaApplication) context.getApplicationContext();

        final SharedPreferencesUtilities sharedPreferencesUtilities = new SharedPreferencesUtilities(context);

        // With two threads, the three tasks queued below run at most two at a time, so the
        // wakelock task waits for one of the first two to finish before its pause begins.
        executorService = Executors.newFixedThreadPool(2);
        final InstallationReferral installationReferral = new InstallationReferral();

        try {

            String referrerString = "";

            // Each step is null-checked, so a broadcast without extras or without a referrer
            // leaves referrerString empty rather than null.
            if(intent != null && intent.getExtras() != null && intent.getExtras().getString("referrer") != null){
                referrerString = intent.getExtras().getString("referrer");
            }


                // An empty referrer yields an empty map, so source and medium stay null.
                Map<String, String> params = getParams(referrerString);

                if (params.get("utm_source") != null) {
                    installationReferral.setSource(params.get("utm_source"));
                }

                if (params.get("utm_medium") != null) {
                    installationReferral.setMedium(params.get("utm_medium"));
                }

                // Ad referrers override any utm_medium with the fixed label "Ad Words" and also
                // record the campaign id and keyword. For other referrers, keyword and campaign id
                // stay null.
                if (isAdwordsReferrer(params)) {
                    installationReferral.setMedium("Ad Words");
                }

                if (isAdwordsReferrer(params)) {
                    installationReferral.setCampaignId(params.get("campaignid"));
                }

                if (isAdwordsReferrer(params)) {
                    installationReferral.setCampaignId(params.get("campaignid"));
                }

                if (isAdwordsReferrer(params)) {
                    installationReferral.setKeyword(params.get("keyword"));
                }

            // Device details are filled in even when no referrer parameters were found.
            installationReferral.setLanguage(HardwareUtilities.getIso3Language(application));

            installationReferral.setCountry(HardwareUtilities.getCountryCode(application));
            installationReferral.setDeviceUuid(sharedPreferencesUtilities.getDeviceUuid());
            installationReferral.setInstallStamp(System.currentTimeMillis());

                String action;

                // Example: an ad referrer gives the action "Ad Words", while
                // utm_source=newsletter&utm_medium=email gives "newsletter / email". A missing
                // part appears as the text "null", as in "null / null".
                if(isAdwordsReferrer(params)){
                    action = installationReferral.getMedium();
                } else {
                    action = installationReferral.getSource() + " / " + installationReferral.getMedium();
                }

                // The label is the keyword followed by the campaign id: keyword shoes with
                // campaignid 42 gives "shoes(Campaign ID: 42)". Without a keyword the label is
                // null.
                trackEvent("Installation", action, installationReferral.getKeyword() == null ? null : installationReferral.getKeyword() + "({})".replace("{}", "Campaign ID: " + installationReferral.getCampaignId()), null);



        } catch (Exception exception) {
            LoggingUtilities.LogError("Referrer receiver", Log.getStackTraceString(exception));
            try {
                // The report carries the raw referrer. If the intent or its extras are null, this
                // lookup throws and the inner catch only logs it.
                CrashOrBug crashOrBug = BugReportUtilities.makeCrashOrBug(application, intent.getExtras().getString("referrer"), exception, IssueType.Bug);
                application.getUnauthenticatedRetrofitClient().sendCrashOrBug(crashOrBug);
            }catch (Exception e){
                LoggingUtilities.LogError("Referrer receiver", Log.getStackTraceString(e));
            }
        }

        // The tasks are queued after the try, so a referral that was only partly filled before an
        // exception is still uploaded.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    application.getUnauthenticatedRetrofitClient().sendInstallationReferral(installationReferral);
                } catch (Exception e) {
                    LoggingUtilities.LogError("InstallReferrer", android.util.Log.getStackTraceString(e));
                }
            }
        });

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A source or medium that is null, or that contains the text "null", counts as
                    // an unparsed referrer, and the raw value is sent for inspection.
                    if(installationReferral.getSource() == null || installationReferral.getMedium() == null || installationReferral.getSource().contains("null") || installationReferral.getMedium().contains("null")) {
                        sendDebugMessage();
                    }
                } catch (Exception e) {
                    LoggingUtilities.LogError("InstallReferrer", android.util.Log.getStackTraceString(e));
                }
            }
        });

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wakeful intent stays open for 8000 ms after this task starts and is
                    // completed afterwards.
                    Thread.sleep(8000);
                    releaseWakelock();
                } catch (Exception e) {
                    LoggingUtilities.LogError("InstallReferrer", android.util.Log.getStackTraceString(e));
                }
            }
        });
    }

    public void sendDebugMessage() {
        try {
            // Sends only when a referrer extra exists. A null intent or null extras throws here
            // and is logged.
            if(intent.getExtras().keySet().contains("referrer")) {
                application.getUnauthenticatedRetrofitClient().sendDebugMessage(new DebugMessage(intent.getExtras().getString("referrer"), "installReferrer"));
                LoggingUtilities.LogInfo("InstallReferrerInterceptingReceiver", "Succesfully transmitted referrer intent");
            }
        } catch (Exception e){
            LoggingUtilities.LogError("InstallReferrerInterceptingReceiver", android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * True only when network is exactly "g" and a campaignid is present; for example, network=g
     * without campaignid is not treated as an ad referrer.
     */
    public boolean isAdwordsReferrer(Map<String, String> params){
        return params.get("network") != null && params.get("network").equals("g") && params.get("campaignid") != null;
    }

    public void releaseWakelock(){
        completeWakefulIntent(intent);
    }

    /**
     * Splits on & and then at the first = of each piece, so "a=b=c" maps a to "b=c". Values are
     * not URL-decoded, and a later duplicate key overwrites an earlier one. The argument must not
     * be null.
     */
    public static Map<String, String> getParams(String stringToExtractFrom){

        String[] arrSplit = stringToExtractFrom.split("&");
        Map<String, String> paramValueMap = new HashMap<>();

        for (String s : arrSplit){
            // Skip segments that are not key=value pairs (e.g. an empty referrer)
            if (s.indexOf("=") < 0) {
                continue;
            }
            paramValueMap.put(s.substring(0, s.indexOf("=")), s.substring(s.indexOf("=") + 1 , s.length()));
        }
        return paramValueMap;
    }

    /**
     * Delegates to the application object, so onReceive must have set the application field first.
     */
    public void trackEvent(String category, String action, String label, Long value){
        application.trackEvent(category, action, label, value);
    }

}
