package veltarex.sollania.CrashOrBug;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

/**
 * Uploads pending crash or bug reports to the server one at a time. doWork reads every report
 * flagged for uploading and, if there are any, sends each through the client for that report's
 * baby. After a send returns without an exception, the flag is cleared and the report is saved
 * back, so it is not picked up again. A failed report keeps its flag for a later run, and the loop
 * continues with the remaining reports.
 */
public class CrashOrBugSynchronizer extends AsyncBackgroundTask
{
    public CrashOrBugSynchronizer(SollaNiaApplication application)
    {
        this.application = application;
    }
    private final SollaNiaApplication application;

    @Override
    protected void doWork()
    {
        List<CrashOrBug> crashOrBugList = application.getCrashOrBugDao().getAllObjectsThatRequireUploading();

        if (crashOrBugList != null && crashOrBugList.size() > 0)
            uploadCrashOrBugs(crashOrBugList);
    }

    private void uploadCrashOrBugs(List<CrashOrBug> crashOrBugs)
    {
        for (CrashOrBug crashOrBug : crashOrBugs)
        {
            try
            {
                application.getBabyUuidRetrofitClient(crashOrBug.getBabyUuid()).sendCrashOrBug(crashOrBug);
                crashOrBug.setObjectRequiresUploading(false);
                application.getCrashOrBugDao().saveOrUpdateObject(crashOrBug);

                LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "CrashOrBug sent successfully to server");
            }
            catch (Exception exception)
            {
                LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Unable to upload CrashOrBug to server");

                // Exceptions with a null message log only the generic failure line above.
                if (exception.getMessage() != null)
                    LoggingUtilities.DiscreteLog(getClass().getSimpleName(), exception.getMessage());
            }
        }
    }
}
