/*
 * An enum of three constants: SEEN, LIKED and UNLIKED.
 */
package veltarex.sollania.DailyTip;

public enum InteractionStatus {
    SEEN, LIKED, UNLIKED
}
