/*
 * Declares a single no-argument callback for the Facebook connect click.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.FacebookConnect;

public interface FacebookConnectCardInteractionHandler {
    void onFacebookConnectClick();
}
