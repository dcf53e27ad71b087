package a;

import java.io.IOException;

/** Stand-in for the HTTP callback: a response, or the failure that stopped the call. */
public interface f {
    void a(z response) throws IOException;

    void a(IOException failure);
}
