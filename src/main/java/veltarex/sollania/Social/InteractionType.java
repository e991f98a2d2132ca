/*
 * Three interaction kinds: liked, no longer liked, and seen.
 */
package veltarex.sollania.Social;

public enum InteractionType {
    LIKED, NO_LONGER_LIKED, SEEN
}
