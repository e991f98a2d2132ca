/*
 * Gives the base URL for server calls; getServerHost returns DEFAULT_HOST whatever application was
 * passed to the constructor.
 */
package veltarex.sollania.Application;

public class ServerUrlResolver {

    public static final String DEFAULT_HOST = "https://service-host.example/";
    public static final String LOCAL_HOST = "http://192.168.1.94:8080/";

    private final SollaNiaApplication application;

    public ServerUrlResolver(SollaNiaApplication application) {
        this.application = application;
    }

    public String getServerHost() {
        return DEFAULT_HOST;
    }

}
