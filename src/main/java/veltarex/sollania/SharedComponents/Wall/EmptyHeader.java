/*
 * Placeholder wall entry with no content, identified by a fixed string.
 */
package veltarex.sollania.SharedComponents.Wall;

import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

public class EmptyHeader extends WallContent{

    @Override
    public String getIdentifier() {
        return "Empty Header";
    }
}
