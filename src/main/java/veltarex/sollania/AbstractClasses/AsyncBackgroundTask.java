/*
 * Base Runnable that logs the concrete class name before and after calling doWork; run is final,
 * so subclasses supply only doWork.
 */
package veltarex.sollania.AbstractClasses;

import veltarex.sollania.Utilities.LoggingUtilities;

public abstract class AsyncBackgroundTask
        implements Runnable {

    @Override
    public final void run() {
        log("About to start work on " + this.getClass().getSimpleName());
        doWork();
        // Not reached if doWork throws, so only the start line is logged for a failed run.
        log("Finished work on " + this.getClass().getSimpleName());
    }

    // subclasses will do their work in this method
    protected abstract void doWork();

    protected void log(String text) {
        LoggingUtilities.LogInfo(text);
    }
}
