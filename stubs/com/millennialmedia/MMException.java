// Stand-in for the Millennial Media ads SDK (not served by the registries): an error of the ads SDK.
package com.millennialmedia;

public class MMException extends Exception {

    public MMException(String message) {
        super(message);
    }
}
