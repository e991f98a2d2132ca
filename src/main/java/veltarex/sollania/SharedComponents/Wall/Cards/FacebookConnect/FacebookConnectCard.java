/*
 * A wall card with no state of its own that only reports its fixed public identifier string.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.FacebookConnect;

import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

public class FacebookConnectCard extends WallContent {
    public final static String IDENTIFIER = "Facebook Connect Card";

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }
}
