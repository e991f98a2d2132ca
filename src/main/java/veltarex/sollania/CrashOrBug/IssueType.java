/*
 * Kinds of reported issue, such as crashes, bugs and database problems.
 */
package veltarex.sollania.CrashOrBug;

public enum IssueType {
    Crash, Flowbreaking_bug, Bug, Db_problem, CaughtException, AdError, PlayStore
}
