package me.dm7.barcodescanner.a;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the camera thread's task: opens camera N there, then hands it to the view. */
public final class b_2$1 implements Runnable {
    private final b_2 thread;
    private final int cameraId;

    public b_2$1(b_2 thread, int cameraId) {
        this.thread = thread;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // No such camera, or another app holds it: the view stays without one.
            e.printStackTrace();
            return;
        }
        CameraHolder holder = new CameraHolder(camera);
        new Handler(Looper.getMainLooper()).post(() -> thread.a.showCamera(thread, holder));
    }
}
