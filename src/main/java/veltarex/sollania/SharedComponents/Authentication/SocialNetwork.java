/*
 * Lists the networks supported for sign-in; each needs a case in
 * showSocialNetworkConnectingDialog.
 */
package veltarex.sollania.SharedComponents.Authentication;

public enum SocialNetwork {
    Facebook,
    Google
}
