package me.dm7.barcodescanner.a;

import android.os.HandlerThread;

/** Stand-in for the scanner's camera thread, started when built; it opens the view's camera. */
public final class b_2 extends HandlerThread {
    final a_2 a;

    public b_2(a_2 view) {
        super("camera");
        a = view;
        start();
    }
}
