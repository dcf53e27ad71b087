package com.a.b;

/** Stand-in for the barcode formats; each is ZXing core's BarcodeFormat of the same name. */
public enum a_2 {
    EAN_13
}
