package veltarex.sollania.SharedComponents.Wall.Cards.Others;

import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

/**
 * Simple card that represents a link to a VIEW ALL page.
 */
public class WallViewAllCard extends WallContent {

    //------------------------------- PRIVATE
    private final static String identifier = "View All Card";

    //------------------------------- PUBLIC
    @Override
    public String getIdentifier() {
        // The same identifier for every instance, so any two view-all cards compare alike by
        // identifier.
        return identifier;
    }
}
