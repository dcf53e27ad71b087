package a;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.ResponseBody;

/** Stand-in for a response body, on OkHttp; d() reads it as text. */
public final class aa {
    private final ResponseBody body;

    aa(ResponseBody body) {
        this.body = body;
    }

    /** A body that fails while it is read is reported as one that ended early. */
    public String d() throws EOFException, InterruptedIOException {
        try {
            return body.string();
        } catch (EOFException | InterruptedIOException e) {
            throw e;
        } catch (IOException e) {
            throw (EOFException) new EOFException(e.getMessage()).initCause(e);
        }
    }
}
