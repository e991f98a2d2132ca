package veltarex.sollania.Utilities;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.CrashOrBug.CrashOrBugDao;
import veltarex.sollania.CrashOrBug.CrashOrBugService;
import veltarex.sollania.CrashOrBug.IssueType;

import java.net.SocketTimeoutException;

/**
 * Class containing static methods around reporting bug and building the corresponding entity.
 */
public class BugReportUtilities {

	public static int BYTES_IN_ONE_MEGABYTE = 1024*1024;

	/**
	 * Memory stats are currently not collected, so this always returns an empty string.
	 *
	 * @return String
	 */
	public static String getMemoryStats() {
		return "";
	}

	/**
	 * Generate an html string, where each string is separated by breaklines.
	 *
	 * @param stringsToBePutOnBreakLines
	 * @return
	 */
	public static String makeHtmlStringWithBreakLines(String... stringsToBePutOnBreakLines){
		StringBuilder builder = new StringBuilder();

		for(String message : stringsToBePutOnBreakLines){
			builder.append(message);
			builder.append("<br />");
		}

		return builder.toString();
	}

	/**
	 * Report a bug by persisting it first in the local database and then pushing it to the remote DB.
	 *
	 * @param application
	 * @param exception
	 * @param issueType
	 */
	public static void saveBugAndSendIt(SollaNiaApplication application, Throwable exception, IssueType issueType){
		saveBugAndSendIt(application, exception, "", issueType);
	}

	/**
	 * Report a bug by persisting it first in the local database and then pushing it to the remote DB.
	 *
	 * @param baseActivity
	 * @param exception
	 * @param issueType
	 */
	public static void saveBugAndSendIt(BaseActivity baseActivity, Throwable exception, IssueType issueType){
		SollaNiaApplication application = baseActivity.getSollaNiaApplication();
		saveBugAndSendIt(application, exception, "", issueType);
	}

	/**
	 * Report and log a stack trace, save it as a {@link CrashOrBug} instance and save it in the database.
	 * Then start the upload service to report it to the cloud.
	 *
	 * @param exception
	 * @param extraInfo
	 * @param issueType
	 */
	public static void saveBugAndSendIt(SollaNiaApplication application, Throwable exception, String extraInfo, IssueType issueType){
        // The first branch checks for null, but the later branches and the rest of this method
        // call exception.getMessage() without that check, so a null exception only gets as far as
        // the second test.
        if(exception != null && exception.getMessage() != null && (exception.getMessage().contains("Unable to resolve host") || exception instanceof SocketTimeoutException)){
            // Do not report "Unable to resolve host" or SocketTimeoutExceptions, this is caused by network issues
            return;
        } else if(exception.getMessage() != null && exception.getMessage().contains("java.net.SocketTimeoutException")){
            // Do not report "Unable to resolve host" or SocketTimeoutExceptions, this is caused by network issues
            return;
        } else if(exception.getMessage() != null && exception.getMessage().contains("can't deliver broadcast")){
            // Broadcast delivery failures are not reported
            return;
        }

		// The tracking entry is added before the lifecycle and tracking report is built, so this
		// entry appears in the stack trace text saved below.
		application.addTrackingEntry(new TrackingLogEntry(TimeUtilities.now(), "Reporting from thread where the issue occured", exception.getMessage()));

		CrashOrBug backgroundCrash = makeCrashOrBug(application,
                application.reportLifecycleAndTrackingLogEntries()+ extraInfo, exception, issueType);

		CrashOrBugDao backgroundCrashOrBugDao = new CrashOrBugDao(application);
		// The report is saved locally before the upload service starts, so it is kept even if the
		// service cannot be started.
		backgroundCrashOrBugDao.saveOrUpdateObject(backgroundCrash);

		LoggingUtilities.LogError("Reported Exception", Log.getStackTraceString(exception));

        // Start the service that uploads any pending crash or bug reports
        if(application != null) {
            // The SecurityException from startService is swallowed; the saved report keeps its
            // uploading flag and can be picked up by a later upload check.
            try {
    	        Intent checkIfCrashOrBugsIntent = CrashOrBugService.makeIntent(application, "CheckIfCrashOrBugsNeedUploading");
                application.startService(checkIfCrashOrBugsIntent);} catch (SecurityException exc){
                // Starting the service may be refused; the report stays saved locally, so ignore it.
            }
        }



	}

	/**
	 * Shortcut to the constructor, define the stack trace, etc.
	 *  @param stackTrace
	 * @param exception
	 */
	public static CrashOrBug makeCrashOrBug(SollaNiaApplication application, String stackTrace, Throwable exception, IssueType issueType){
		String version = null;

		try {
			// If the version lookup throws, version stays null and the report is saved with a null
			// app version code.
			version = String.valueOf(application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode);
		} catch (Exception e) { }

		String country = HardwareUtilities.getCountryCode(application);
		String language = HardwareUtilities.getIso3Language(application);
		String osVersion = String.valueOf(Build.VERSION.SDK_INT);
		String deviceType = "And";

		CrashOrBug newCrashOrBug = new CrashOrBug();
		newCrashOrBug.setTimeStamp(System.currentTimeMillis());

		newCrashOrBug.setVersionOs(osVersion);
		try{
			// The stack trace string joins three parts, and each of them may be large; building it
			// is the step that can run out of memory.
			newCrashOrBug.setStackTrace(getMemoryStats() + stackTrace + "     \n   \n " + Log.getStackTraceString(exception));
		} catch (OutOfMemoryError outOfMemoryError){
			newCrashOrBug.setStackTrace("User ran out of memory while trying to report the stack trace...");
		}
		newCrashOrBug.setLanguage(language);
		newCrashOrBug.setCountry(country);
		newCrashOrBug.setDeviceType(deviceType);
		newCrashOrBug.setAppVersionCode(version);
		// This marks the report as pending, which is what the upload service looks for.
		newCrashOrBug.setObjectRequiresUploading(true);
		newCrashOrBug.setDevice(HardwareUtilities.getDeviceName());
		newCrashOrBug.setIssueType(issueType);
        newCrashOrBug.setBabyUuid(application.getBabyDao().getActiveBabyUuid());

        // When the message is null, the exception description is left unset rather than set to
        // null.
        if(exception.getMessage() != null){
            newCrashOrBug.setExceptionDescription(exception.getMessage());
        }

		return newCrashOrBug;
	}

}
