/*
 * Item that reports whether it is liked and its like identifier.
 */
package veltarex.sollania.SharedComponents;

public interface LikeableItem {
    boolean isLiked();
    String getIdentifierForLikeableId();
}
