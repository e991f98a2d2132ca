// Stand-in for the Facebook login SDK (not served by the registries as used here): an error of the login flow.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
