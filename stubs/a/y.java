package a;

import okhttp3.RequestBody;

/** Stand-in for a request body, on OkHttp. */
public final class y {
    final RequestBody a;

    private y(RequestBody body) {
        a = body;
    }

    public static y a(t mediaType, String content) {
        return new y(RequestBody.create(mediaType.a, content));
    }
}
