package veltarex.sollania.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;

/**
 * This is a general abstract class that all "normal" Receivers should extend so that we can handle their exceptions
 * and send them off to the server in a single place!
 * Obviously this should NOT be used for a receiver that intercepts the referral code!!
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver{

    /**
     * Every receiver shares the one application object, so the cast holds only while
     * SollaNiaApplication is the manifest's application class.
     */
    protected SollaNiaApplication getSollaNiaApplication(Context context){
        return (SollaNiaApplication) context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from a subclass is reported as a flow-breaking bug rather than crashing
        // the receiver, so subclasses need not catch their own errors.
        try {
            processOnReceive(context, intent);
        } catch (Exception exception) {
            BugReportUtilities.saveBugAndSendIt(((SollaNiaApplication) context.getApplicationContext()), exception, IssueType.Flowbreaking_bug);
        }
    }

    /**
     * Subclasses put their work here instead of overriding onReceive, which would bypass the
     * shared exception reporting.
     */
    public abstract void processOnReceive(Context context, Intent intent) throws Exception;

}
