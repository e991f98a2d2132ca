/*
 * A wall card that carries an app install timestamp, set by its only constructor and changeable
 * through the setter. Its identifier is a fixed literal returned on every call.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Scarcity;

import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

public class ScarcityAwesomeCard extends WallContent {

    @Override
    public String getIdentifier() {
        return "Scarcity Card for awesome version";
    }

    long appInstallTimestamp;

    public ScarcityAwesomeCard(long appInstallTimestamp) {
        this.appInstallTimestamp = appInstallTimestamp;
    }

    public long getAppInstallTimestamp() {
        return appInstallTimestamp;
    }

    public void setAppInstallTimestamp(long appInstallTimestamp) {
        this.appInstallTimestamp = appInstallTimestamp;
    }
}
