package a;

import okhttp3.Response;

/** Stand-in for an HTTP response, on OkHttp; g is its body. */
public final class z {
    public final aa g;

    z(Response response) {
        g = new aa(response.body());
    }
}
