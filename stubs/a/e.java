package a;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Stand-in for an HTTP call, on OkHttp: a(f) sends it and answers f on OkHttp's thread. */
public final class e {
    private final Call call;

    e(Call call) {
        this.call = call;
    }

    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException failure) {
                callback.a(failure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    callback.a(new z(answer));
                }
            }
        });
    }
}
