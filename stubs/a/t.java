package a;

import okhttp3.MediaType;

/** Stand-in for a media type, on OkHttp. */
public final class t {
    final MediaType a;

    private t(MediaType mediaType) {
        a = mediaType;
    }

    public static t a(String mediaType) {
        return new t(MediaType.parse(mediaType));
    }
}
