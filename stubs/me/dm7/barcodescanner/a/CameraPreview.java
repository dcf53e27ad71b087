package me.dm7.barcodescanner.a;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.io.IOException;

/** Part of the scanner view's stand-in: the surface the camera's preview runs into. */
public final class CameraPreview extends SurfaceView {
    private CameraHolder camera;

    CameraPreview(Context context) {
        super(context);
    }

    /** Starts the preview of the camera, frames going to the callback; null stops using one. */
    public void a(CameraHolder camera, Camera.PreviewCallback callback) {
        this.camera = camera;
        if (camera != null) {
            try {
                camera.a.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.a.setPreviewCallback(callback);
            camera.a.startPreview();
        }
    }

    /** Stops the preview and its frames. */
    public void c() {
        if (camera != null) {
            camera.a.setPreviewCallback(null);
            camera.a.stopPreview();
        }
    }
}
