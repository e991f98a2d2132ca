/*
 * Supplies a fixed user token, given at construction, to the base interceptor through fetchToken.
 */
package veltarex.sollania.Networking.Interceptors;

public class UserTokenInterceptor extends BaseAuthenticatedInterceptor {

    String userToken;
    public UserTokenInterceptor(String userToken) {
        this.userToken = userToken;
    }

    @Override
    protected String fetchToken() {
        return userToken;
    }
}
