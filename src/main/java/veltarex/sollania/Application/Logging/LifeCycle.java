/*
 * Enumerates the lifecycle callback names that a lifecycle log entry can record.
 */
package veltarex.sollania.Application.Logging;

public enum LifeCycle {
    onCreate,
    onResume,
    onStop,
    onPause,
    onStart,
    onNewIntent,
    onCreateView,
    onViewCreated,
    onActivityCreated,
    onHandleIntent
}
