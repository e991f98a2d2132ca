/*
 * Checked exception type that adds no fields, constructors or behaviour to Exception.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment.Exception;

public class InvalidUserUuidException extends Exception {
}
