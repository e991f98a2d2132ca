/*
 * Wall card with no data and the fixed identifier "Simple Card".
 */
package veltarex.sollania.SharedComponents.Wall.Cards;

public class SimpleCard extends WallContent {
    @Override
    public String getIdentifier() {
        return "Simple Card";
    }
}
