/*
 * Empty class in the broadcast receivers package, with no members or behavior.
 */
package veltarex.sollania.BroadcastReceivers;

public class SystemBroadcastReceiverManager {
}
