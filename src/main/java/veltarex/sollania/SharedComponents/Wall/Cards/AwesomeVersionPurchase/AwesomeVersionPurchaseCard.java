/*
 * Wall card with no data whose identifier is a fixed public constant, so every instance reports
 * the same identifier and other code can match it through IDENTIFIER.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.AwesomeVersionPurchase;

import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

public class AwesomeVersionPurchaseCard extends WallContent {

    public static final String IDENTIFIER = "Awesome Version Purchase Card";

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

}
