/*
 * Base for wall cards: toString returns getIdentifier, so printing or logging a card shows its
 * identifier.
 */
package veltarex.sollania.SharedComponents.Wall.Cards;

public abstract class WallContent {
    @Override
    public String toString() {
        return getIdentifier();
    }

    public abstract String getIdentifier();
}
