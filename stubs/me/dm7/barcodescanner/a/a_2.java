package me.dm7.barcodescanner.a;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the scanner library's camera view: a the open camera, b its preview, c_3 the
 * thread that opens it. Its subclass gets the preview frames.
 */
public abstract class a_2 extends FrameLayout implements Camera.PreviewCallback {
    public CameraHolder a;
    public CameraPreview b;
    public b_2 c_3;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = new CameraPreview(context);
        addView(b);
    }

    /** On the main thread: shows the camera that the thread opened, unless a pause came first. */
    void showCamera(b_2 thread, CameraHolder camera) {
        if (thread != c_3) {
            camera.a.release();
            return;
        }
        a = camera;
        b.a(camera, this);
    }
}
