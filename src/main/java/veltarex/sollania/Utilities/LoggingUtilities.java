/*
 * Gives call sites one logging API, with overloads by severity and by verbosity taking a tag,
 * message, exception or throwable. Every body is empty, so calls have no output or side effects
 * whatever arguments are passed.
 */
package veltarex.sollania.Utilities;

import veltarex.sollania.Constants.C;

/**
 * Logging entry points; all of them are currently no-ops.
 */
public class LoggingUtilities {

    public static void QuickLog(String logContent) {
    }

    public static void LogErrorMultiple(String logContent) {
    }

    public static void LogError(String logContent) {
    }

    public static void LogError(Throwable throwable) {
    }

    public static void LogError(String tag, String logContent) {
    }

    public static void LogError(String tag, Exception exception) {
    }

    public static void LogInfo(String logContent) {
    }

    public static void LogInfo(String tag, String logContent) {
    }

    public static void LogInfo(Exception exception) {
    }

    public static void DiscreteErrorLog(Exception e) {
        // The check on C.showVerboseLogs guards an empty block, so the flag's value does not
        // change what this call does.
        if (C.showVerboseLogs) {
        }
    }

    public static void DiscreteErrorLog(String tag, String message) {
        if (C.showVerboseLogs) {
        }
    }

    public static void DiscreteErrorLog(String message) {
        if (C.showVerboseLogs) {
        }
    }

    public static void DiscreteLog(String tag, String message) {
        if (C.showVerboseLogs) {
        }
    }

    public static void DiscreteLog(String message) {
        if (C.showVerboseLogs) {
        }
    }

    public static void DiscreteLog(Exception e) {
        if (C.showVerboseLogs) {
        }
    }

    public static void VeryDiscreteLog(String tag, String message) {
        // The very-verbose variants check C.showVeryVerboseLogs, a flag separate from
        // C.showVerboseLogs, and likewise guard an empty block.
        if (C.showVeryVerboseLogs) {
        }
    }

    public static void VeryDiscreteLog(String message) {
        if (C.showVeryVerboseLogs) {
        }
    }
}
