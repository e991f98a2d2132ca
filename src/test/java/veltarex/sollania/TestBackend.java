package veltarex.sollania;

import java.io.IOException;

import veltarex.sollania.server.BackendServer;

/**
 * The replacement backend on 127.0.0.1 for the tests: started once, and the app's endpoint setting points at it.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which url() then carries; the property
                // is set only on the first start.
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("sollania.endpoint", server.url());
        }
        return server;
    }
}
