package a;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the HTTP client, on OkHttp. The system property service.url (such as
 * http://127.0.0.1:8080) points every request at that server on this machine, keeping its path:
 * the service stand-in of stubs/server.
 */
public final class u {
    private final OkHttpClient client = new OkHttpClient();

    public e a(x request) {
        Request sent = request.a;
        String service = System.getProperty("service.url");
        if (service != null) {
            HttpUrl base = HttpUrl.get(service);
            sent = sent.newBuilder().url(sent.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
        }
        return new e(client.newCall(sent));
    }
}
