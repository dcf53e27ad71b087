package com.a.b;

/** Stand-in for a decoded barcode; a is its text. */
public final class n {
    public final String a;

    public n(String text) {
        a = text;
    }
}
