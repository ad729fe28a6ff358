/*
 * Supplies HTTP Basic credentials when OkHttp reports an authentication challenge, by rebuilding
 * the failed request with an Authorization header.
 */
package unnamed;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class BasicAuthInterceptor implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) {
        String credential = Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD");
        // header() replaces any earlier Authorization value instead of adding a second one.
        Request request = response.request().newBuilder().header("Authorization", credential).build();
        return request;
    }
}
