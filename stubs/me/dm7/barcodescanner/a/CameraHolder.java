package me.dm7.barcodescanner.a;

import android.hardware.Camera;

/** Part of the scanner view's stand-in: the camera that the camera thread opened. */
public final class CameraHolder {
    public final Camera a;

    CameraHolder(Camera camera) {
        a = camera;
    }
}
