/*
 * Wraps an OkHttp Request, which a_2 assembles from URL, method, body and headers.
 */
package a;

import okhttp3.Request;

/** Stand-in for an HTTP request, on OkHttp; a_2 builds it. */
public final class x {
    final Request a;

    private x(Request request) {
        a = request;
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(String method, y body) {
            builder.method(method, body.a);
            return this;
        }

        public a_2 b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
